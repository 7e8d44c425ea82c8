/*
 * Drives a once-per-second countdown tick for SellerDetailActivity: each what=1 message redraws
 * every entry in activity.countdowns using the activity's server time offset, then queues the next
 * tick on the activity's countdownHandler.
 */
package com.zy.zy6618.seller;

import android.os.Handler;
import android.os.Message;

import com.zy.utils.AppUtils;
import com.zy.zy6618.widget.SelectableItem;

class RefreshHandler extends Handler {
	final SellerDetailActivity activity;

	RefreshHandler(SellerDetailActivity act) {
		activity = act;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			for (int i = 0; i < activity.countdowns.size(); i++) {
				AppUtils.showCountDown(
						activity,
						activity.serverTimeOffset,
						((SelectableItem) activity.countdowns.get(i)).getTextView(),
						((SelectableItem) activity.countdowns.get(i)).getId(),
						((SelectableItem) activity.countdowns.get(i)).getValue());
			}
			// Each tick schedules the next one a second (1000 ms) later, which is what keeps the
			// countdowns moving.
			Message smg = activity.countdownHandler.obtainMessage(1);
			activity.countdownHandler.sendMessageDelayed(smg, 1000L);
			break;
		}
		super.handleMessage(msg);
	}
}
