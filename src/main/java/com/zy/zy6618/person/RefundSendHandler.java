/*
 * Handles the courier-list load. The loading layout is hidden first for every message. Code 1 then
 * reveals the page and passes the trimmed data text to parseExpressList, while code 2 shows the
 * error layout.
 */
package com.zy.zy6618.person;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.zy.ui.R;

class RefundSendHandler extends Handler {
	final MallRefundSendActivity activity;

	RefundSendHandler(MallRefundSendActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.netLoadingLayout.setVisibility(View.GONE);
		String responseText = msg.getData().getString("data").trim();
		switch (msg.what) {
		case 1:
			activity.findViewById(R.id.layDispAll).setVisibility(
					View.VISIBLE);
			activity.parseExpressList(responseText);
			break;
		case 2:
			activity.netErrorLayout.setVisibility(View.VISIBLE);
			break;
		}
	}
}
