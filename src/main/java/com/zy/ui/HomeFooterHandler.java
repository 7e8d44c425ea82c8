/*
 * Passes each message's trimmed "data" string to the home activity's ad-response handling when
 * what is 1, and drops any other what code; a message lacking "data" fails at the trim call.
 */
package com.zy.ui;

import android.os.Handler;
import android.os.Message;

class HomeFooterHandler extends Handler {
    final HomeActivity activity;

    HomeFooterHandler(HomeActivity homeActivity) {
        this.activity = homeActivity;
    }

    @Override // android.os.Handler
    public void handleMessage(Message msg) {
        String data = msg.getData().getString("data").trim();
        switch (msg.what) {
            case 1:
                this.activity.handleAdResponse(data);
                return;
            default:
                return;
        }
    }
}
