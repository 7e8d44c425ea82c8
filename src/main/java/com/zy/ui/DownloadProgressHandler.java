/*
 * Reacts to update download events on the UI thread. Message 1 sets the bar to downloadProgress,
 * and message 2 installs the APK. Message 3 shows an error toast and moves on, and message 4
 * handles a cancelled download.
 */
package com.zy.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class DownloadProgressHandler extends Handler {
	final SplashActivity activity;

	DownloadProgressHandler(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			activity.updateProgressBar
					.setProgress(activity.downloadProgress);
			break;
		case 2:
			activity.installApk();
			break;
		case 3:
			Toast.makeText(activity,
					activity.getString(R.string.soft_update_downerr),
					Toast.LENGTH_LONG).show();
			activity.navigateNext();
			break;
		case 4:
			// A mandatory update cannot be skipped, so cancelling it ends the process.
			if (activity.mustUpdate) {
				System.exit(0);
			} else {
				activity.navigateNext();
			}
			break;
		}
	}
}
