/*
 * Runs two one-second loops on the product detail screen. What 1 calls startCountdown while
 * countdownValid holds, and what 2 redraws every limited-time item's countdown with
 * serverTimeOffset. Each loop re-posts itself on countdownHandler after 1000 ms.
 */
package com.zy.zy6618.local;

import android.os.Handler;
import android.os.Message;

import com.zy.utils.AppUtils;
import com.zy.zy6618.widget.SelectableItem;

class ProductAutoScrollHandler extends Handler {
    final ZeroProductDetailActivity activity;

    ProductAutoScrollHandler(ZeroProductDetailActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message message) {
        switch (message.what) {
            case 1:
                // Once countdownValid is false, no further what 1 message is queued, so that loop
                // ends.
                if (activity.countdownValid) {
                    activity.startCountdown();
                    activity.countdownHandler.sendEmptyMessageDelayed(1, 1000);
                }
                break;
            case 2:
                for (int i = 0; i < activity.limitTimeItems.size(); i++) {
                    AppUtils.showCountDown(activity, activity.serverTimeOffset, ((SelectableItem) activity.limitTimeItems.get(i)).getTextView(), ((SelectableItem) activity.limitTimeItems.get(i)).getId(), ((SelectableItem) activity.limitTimeItems.get(i)).getValue());
                }
                // Re-posted without a condition, unlike what 1.
                activity.countdownHandler.sendEmptyMessageDelayed(2, 1000);
                break;
        }
    }
}
