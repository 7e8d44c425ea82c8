/*
 * Passes a successful delete reply (message 1), trimmed, to onDeleteResult; any other message code
 * is ignored, so a failure gets no feedback here.
 */
package com.zy.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

class AddressSelLoadHandler extends Handler {
	final AddressSelActivity activity;

	AddressSelLoadHandler(AddressSelActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		Bundle bd = msg.getData();
		String response = bd.getString("data").trim();
		switch (msg.what) {
		case 1:
			activity.onDeleteResult(response);
			break;
		}
	}
}
