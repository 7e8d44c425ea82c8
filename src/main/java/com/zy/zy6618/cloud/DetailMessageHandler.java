/*
 * Main-thread receiver for the detail request: every message hides the loading layout. Then what 1
 * passes the trimmed reply to onDetailLoaded, and what 2 shows the error layout.
 */
package com.zy.zy6618.cloud;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class DetailMessageHandler extends Handler {
    final CloudDetailActivity activity;

    DetailMessageHandler(CloudDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.loadingLayout.setVisibility(View.GONE);
        String data = msg.getData().getString("data").trim();
        switch (msg.what) {
            case 1:
                activity.onDetailLoaded(data);
                break;
            case 2:
                activity.errorLayout.setVisibility(View.VISIBLE);
                break;
        }
    }
}
