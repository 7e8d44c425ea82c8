/*
 * Drives the countdown labels of limited-time items in the goods list. Each message 1 redraws
 * every item's countdown through AppUtils, using the fragment's serverTimeOffset. It then
 * schedules the next tick one second later.
 */
package com.zy.ui;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.zy.utils.AppUtils;

class PendingSendHandler extends Handler {
	final SearchResultFragment.GoodsAdapter holder;

	PendingSendHandler(SearchResultFragment.GoodsAdapter holder) {
		this.holder = holder;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			Log.d("demo_user",
					String.valueOf(holder.limitTimeItems.size()));
			for (int idx = 0; idx < holder.limitTimeItems
					.size(); idx++) {
				AppUtils.showCountDown(
						holder.fragment.getActivity(),
						holder.fragment.serverTimeOffset,
						holder.limitTimeItems.get(idx)
								.getTextView(),
						holder.limitTimeItems.get(idx)
								.getId(),
						holder.limitTimeItems.get(idx)
								.getValue());
			}

			// 每秒刷新一次倒计时
			Message newmsg = holder.tickHandler
					.obtainMessage(1);
			// The next tick is posted through tickHandler; a message other than 1 schedules
			// nothing, so the cycle stops there.
			holder.tickHandler.sendMessageDelayed(
					newmsg, 1000);
			break;
		default:
			break;
		}
		super.handleMessage(msg);
	}
}
