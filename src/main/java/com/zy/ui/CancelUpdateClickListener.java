/*
 * Cancels the update: dismisses the dialog, sets downloadCancelled and posts message 4 to the
 * activity's downloadHandler.
 */
package com.zy.ui;

import android.view.View;

class CancelUpdateClickListener implements View.OnClickListener {
	final SplashActivity activity;

	CancelUpdateClickListener(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.updateDialog.dismiss();

		activity.downloadCancelled = true;
		activity.downloadHandler
				.sendEmptyMessage(4);
	}
}
