/*
 * Retry receiver: on what 1 it reloads the detail with loadDetail(true), but only while the
 * activity's active flag is set; other codes are ignored.
 */
package com.zy.zy6618.cloud;

import android.os.Handler;
import android.os.Message;

class DetailRetryHandler extends Handler {
    final CloudDetailActivity activity;

    DetailRetryHandler(CloudDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                if (activity.active) {
                    activity.loadDetail(true);
                }
                break;
        }
    }
}
