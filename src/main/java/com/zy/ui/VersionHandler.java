/*
 * Passes a successful version-check reply to handleVersionResult; on failure (message 2) it skips
 * the check and continues with navigateNext.
 */
package com.zy.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

class VersionHandler extends Handler {
	final SplashActivity activity;

	VersionHandler(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		Bundle bd = msg.getData();
		String response = bd.getString("data").trim();
		switch (msg.what) {
		case 1:
			activity.handleVersionResult(response);
			break;
		case 2:
			activity.navigateNext();
			break;
		}
	}
}
