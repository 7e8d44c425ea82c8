/*
 * Handles the city list reply for the chosen province on the UI thread. The list is made visible
 * in every case. Message 1 then passes the response to parseCities, and message 2 shows a long
 * HTTP error toast.
 */
package com.zy.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

class ProvinceCityHandler extends Handler {
	final SelectRegionActivity activity;

	ProvinceCityHandler(SelectRegionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.regionList.setVisibility(View.VISIBLE);
		Bundle bd = msg.getData();
		String response = bd.getString("data".trim());
		switch (msg.what) {
		case 1:
			activity.parseCities(response);
			break;
		case 2:
			Toast.makeText(activity,
					activity.getString(R.string.Error_HttpErr),
					Toast.LENGTH_LONG).show();
			break;
		}
	}
}
