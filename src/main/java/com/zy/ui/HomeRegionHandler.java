/*
 * Routes each message's trimmed "data" string to the home activity's city-list handling when what
 * is 1, and ignores other codes; a message lacking "data" fails at the trim call.
 */
package com.zy.ui;

import android.os.Handler;
import android.os.Message;

class HomeRegionHandler extends Handler {
    final HomeActivity activity;

    HomeRegionHandler(HomeActivity homeActivity) {
        this.activity = homeActivity;
    }

    @Override // android.os.Handler
    public void handleMessage(Message msg) {
        String data = msg.getData().getString("data").trim();
        switch (msg.what) {
            case 1:
                this.activity.handleCityListResponse(data);
                return;
            default:
                return;
        }
    }
}
