/*
 * Handles the address list reply on the UI thread. The loading view is hidden first. Message 1
 * then shows the list area and passes the trimmed response to onListResult, and message 2 shows
 * the error view.
 */
package com.zy.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

class AddressSelHandler extends Handler {
	final AddressSelActivity activity;

	AddressSelHandler(AddressSelActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		Bundle bd = msg.getData();
		String response = bd.getString("data").trim();
		activity.loadingLayout
				.setVisibility(View.GONE);
		switch (msg.what) {
		case 1:
			activity.findViewById(
					R.id.layDispAll)
					.setVisibility(
							View.VISIBLE);
			activity.onListResult(response);
			break;
		case 2:
			activity.errorLayout
					.setVisibility(View.VISIBLE);
			break;
		}
	}
}
