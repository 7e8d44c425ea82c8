/*
 * Starts the update download: hides the button row, shows the progress row and starts a
 * SplashActivity DownloadThread.
 */
package com.zy.ui;

import android.view.View;
import android.widget.LinearLayout;

class UpdateClickListener implements View.OnClickListener {
	final SplashActivity activity;
	private final LinearLayout hiddenLayout;
	private final LinearLayout shownLayout;

	UpdateClickListener(SplashActivity activity, LinearLayout buttonLayout,
                        LinearLayout progressLayout) {
		this.activity = activity;
		this.hiddenLayout = buttonLayout;
		this.shownLayout = progressLayout;
	}

	@Override
	public void onClick(View v) {
		hiddenLayout.setVisibility(View.GONE);
		shownLayout.setVisibility(View.VISIBLE);

		// Each click creates and starts a new thread, and the inner-class syntax binds that thread
		// to this activity.
		activity.new DownloadThread().start();
	}
}
