/*
 * Delivers the shipment submission result. Code 1 hands the trimmed data text to parseSendResult,
 * and code 2 shows a long network-error toast. The data entry must exist for every message, since
 * it is read before the switch.
 */
package com.zy.zy6618.person;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.zy.ui.R;

class RefundSendResultHandler extends Handler {
	final MallRefundSendActivity activity;

	RefundSendResultHandler(MallRefundSendActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		String responseText = msg.getData().getString("data").trim();
		switch (msg.what) {
		case 1:
			activity.parseSendResult(responseText);
			break;
		case 2:
			Toast.makeText(
					activity,
					activity.getString(R.string.Error_HttpErr),
					Toast.LENGTH_LONG).show();
			break;
		}
	}
}
