/*
 * Main-thread receiver for the detail screen's time reply: on what 1 it passes the trimmed data
 * string to syncServerTime, and it ignores other codes.
 */
package com.zy.zy6618.cloud;

import android.os.Handler;
import android.os.Message;

class DetailDataHandler extends Handler {
    final CloudDetailActivity activity;

    DetailDataHandler(CloudDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        String data = msg.getData().getString("data").trim();
        switch (msg.what) {
            case 1:
                activity.syncServerTime(data);
                break;
        }
    }
}
