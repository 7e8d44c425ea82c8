/*
 * Runs on the home activity's thread and dispatches posted results by message code. Code 1 passes
 * the trimmed response text to handleSignResponse, and code 2 shows an HTTP error toast.
 */
package com.zy.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class HomeMessageHandler extends Handler {
	final HomeActivity activity;

	HomeMessageHandler(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		final Bundle bundle = msg.getData();
		// The data string is trimmed before the switch, so every message, including code 2, must
		// carry it, or getString returns null and the trim throws.
		String resp = bundle.getString("data").trim();
		switch(msg.what) {
			case 1:
				activity.handleSignResponse(resp);
				break;
			case 2:
				Toast.makeText(activity, activity.getString(R.string.Error_HttpErr), Toast.LENGTH_LONG).show();
				break;
    	}
    }
}
