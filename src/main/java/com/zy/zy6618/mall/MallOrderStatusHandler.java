/*
 * Main-thread handler for the order screen's transit reply. It hides the loading layout, then on
 * what=1 passes the trimmed data to handleTransitResponse, and on what=2 shows the network error
 * layout.
 */
package com.zy.zy6618.mall;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

class MallOrderStatusHandler extends Handler {

	private final MallOrderActivity activity;

	MallOrderStatusHandler(MallOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {

		activity.netLoadingLayout.setVisibility(View.GONE);

		Bundle data = msg.getData();
		String val = data.getString("data").trim();

		switch (msg.what) {
			case 1:
				activity.handleTransitResponse(val);
				break;
			case 2:
				activity.netErrorLayout.setVisibility(View.VISIBLE);
				break;
		}
	}
}
