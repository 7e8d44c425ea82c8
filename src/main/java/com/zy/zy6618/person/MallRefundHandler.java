/*
 * Delivers the result of a refund submission on the handler's thread. What code 1 passes to
 * onSubmitResult is the trimmed text stored under the key data, and code 2 shows a long
 * network-error toast.
 */
package com.zy.zy6618.person;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.zy.ui.R;

class MallRefundHandler extends Handler {
	final MallOrderRefundActivity activity;

	MallRefundHandler(MallOrderRefundActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// The text is read before the switch, so even an error message must carry a data entry;
		// any other code is ignored.
		String responseText = msg.getData().getString("data").trim();
		switch (msg.what) {
		case 1:
			activity.onSubmitResult(responseText);
			break;
		case 2:
			// 提示加载错误
			Toast.makeText(
					activity,
					activity.getString(R.string.Error_HttpErr), Toast.LENGTH_LONG)
					.show();
			break;
		}
	}
}
