/*
 * Handles the order-transit load result. The loading layout is hidden first for every message.
 * Code 1 then reveals the detail area and passes the trimmed data text to onTransitResult, while
 * code 2 shows the activity's error layout.
 */
package com.zy.zy6618.person;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.zy.ui.R;

class MallTransitHandler extends Handler {
	final MallOrderTransitActivity activity;

	MallTransitHandler(MallOrderTransitActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.loadingLayout.setVisibility(View.GONE);
		String responseText = msg.getData().getString("data").trim();
		switch (msg.what) {
		case 1:
			// 显示订单详细信息
			activity.findViewById(R.id.layDispAll).setVisibility(View.VISIBLE);
			activity.onTransitResult(responseText);
			break;
		case 2:
			activity.errorLayout.setVisibility(View.VISIBLE);
			break;
		}
	}
}
