/*
 * Main-thread handler for the order request reply: what=1 passes the trimmed data to
 * handleOrderResponse, and what=2 shows a long HTTP error toast. Any other what value is ignored.
 */
package com.zy.zy6618.mall;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.zy.ui.R;

class MallOrderErrorHandler extends Handler {

	private final MallOrderActivity activity;

	MallOrderErrorHandler(MallOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {

		Bundle data = msg.getData();
		// A "data" string must be present even for what=2, since trim() runs first.
		String val = data.getString("data").trim();

		switch (msg.what) {
			case 1:
				activity.handleOrderResponse(val);
				break;
			case 2:
				Toast.makeText(activity, activity.getString(R.string.Error_HttpErr), Toast.LENGTH_LONG).show();
		}
	}
}
