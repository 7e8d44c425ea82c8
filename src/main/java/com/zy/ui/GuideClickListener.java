/*
 * Ends the guide: on click it saves edit_guide as true, starts SplashActivity and closes the guide
 * activity.
 */
package com.zy.ui;

import android.view.View;

import com.zy.utils.CommonUtils;

class GuideClickListener implements View.OnClickListener {
	private final GuideActivity activity;

	GuideClickListener(GuideActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// commit writes synchronously, so the flag is stored before the splash screen starts.
		activity.prefs.edit().putBoolean("edit_guide", true).commit();
		CommonUtils.startActivity(activity, SplashActivity.class);
		activity.finish();
	}
}
