/*
 * Passes a successful login reply (message 1), trimmed, to handleLoginResult.
 */
package com.zy.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

class LoginHandler extends Handler {
	final SplashActivity activity;

	LoginHandler(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		Bundle bd = msg.getData();
		String response = bd.getString("data").trim();
		switch (msg.what) {
		case 1:
			activity.handleLoginResult(response);
			break;
		}

		// This runs for every message code, so navigation still continues when login failed.
		activity.navigateLater(0);
	}
}
