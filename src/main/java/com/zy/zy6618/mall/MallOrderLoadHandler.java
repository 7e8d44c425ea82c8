/*
 * Main-thread handler for the address load reply on the order screen. It hides the loading layout,
 * then on what=1 passes the trimmed data to handleAddressResponse, and on what=2 shows the network
 * error layout.
 */
package com.zy.zy6618.mall;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

class MallOrderLoadHandler extends Handler {

	private final MallOrderActivity activity;

	MallOrderLoadHandler(MallOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {

		Bundle data = msg.getData();
		String val = data.getString("data").trim();

		activity.netLoadingLayout.setVisibility(View.GONE);

		switch (msg.what) {
			case 1:
				activity.handleAddressResponse(val);
				break;
			case 2:
				activity.netErrorLayout.setVisibility(View.VISIBLE);
				break;
		}
	}
}
