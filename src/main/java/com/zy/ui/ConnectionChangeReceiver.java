/*
 * On each connectivity broadcast, sets GlobalConfig.enabled to true when Wi-Fi is connected. It is
 * also true when mobile data is connected and the stored "edit_key_photo" preference (default
 * true) allows it; otherwise it is false.
 */
package com.zy.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

/** 网络状态检测 */
public class ConnectionChangeReceiver extends BroadcastReceiver {
	private static final String TAG = ConnectionChangeReceiver.class
			.getSimpleName();

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.e(TAG, "网络状态改变"); 
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo.State state = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
				.getState();

		if (NetworkInfo.State.CONNECTED == state) {
			GlobalConfig.enabled = true;
		} else {
				NetworkInfo mobile = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
				// When there is no mobile network info, the state is treated as UNKNOWN, so the
				// flag becomes false.
				state = mobile != null ? mobile.getState() : NetworkInfo.State.UNKNOWN;
			SharedPreferences settings = context.getSharedPreferences(
					"pref_file_name", Context.MODE_PRIVATE);
			if (NetworkInfo.State.CONNECTED == state
					&& settings.getBoolean("edit_key_photo", true)) {
				GlobalConfig.enabled = true;
			} else {
				GlobalConfig.enabled = false;
			}
		}
	}
}
