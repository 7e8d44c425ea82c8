/*
 * Picks the screen that follows the splash and finishes the splash either way. With both a saved
 * city name and id it opens MainActivity, and otherwise it opens LocationActivity with HomeEnter
 * set to "0".
 */
package com.zy.ui;

import android.content.Intent;

class DelayedNavigateTask implements Runnable {
	final SplashActivity activity;

	DelayedNavigateTask(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		String v = activity.prefs.getString("select_city_name", "");
		String p = activity.prefs.getString("select_city_id", "");
		// Both values must be non-empty; a missing preference reads as an empty string, so it
		// sends the user to city selection.
		if (v.length() > 0 && p.length() > 0) {
			// 直接进入
			Intent mainIntent = new Intent(activity, MainActivity.class);
			activity.startActivity(mainIntent);
			activity.finish();
		} else {
			// 选择城市
			Intent locationIntent = new Intent(activity, LocationActivity.class);
			locationIntent.putExtra("HomeEnter", "0");
			activity.startActivity(locationIntent);
			activity.finish();
		}
	}
}
