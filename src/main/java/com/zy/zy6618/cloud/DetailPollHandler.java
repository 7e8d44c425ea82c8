/*
 * Countdown loop: on what 1 it calls updateCountDown and, until that returns true, posts what 1 to
 * the activity's countDownHandler again 10 ms later.
 */
package com.zy.zy6618.cloud;

import android.os.Handler;
import android.os.Message;

class DetailPollHandler extends Handler {
    final CloudDetailActivity activity;

    DetailPollHandler(CloudDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                boolean end = activity.updateCountDown();
                if (!end) {
                    activity.countDownHandler.sendEmptyMessageDelayed(1, 10);
                }
                break;
        }
    }
}
