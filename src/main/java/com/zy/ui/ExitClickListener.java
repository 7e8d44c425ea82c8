/*
 * Exits the app when the update is mandatory; otherwise it closes the update dialog and continues
 * to the next screen.
 */
package com.zy.ui;

import android.view.View;

class ExitClickListener implements View.OnClickListener {
	final SplashActivity activity;

	ExitClickListener(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.mustUpdate) {
			System.exit(0);
		} else {
			activity.updateDialog.dismiss();
			activity.navigateNext();
		}
	}
}
