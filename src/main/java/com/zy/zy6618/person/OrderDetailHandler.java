/*
 * Ends the load of the order detail. The loading layout is hidden in every case. For what 1 the
 * content is shown and the trimmed body parsed; for what 2 the network error layout is shown.
 */
package com.zy.zy6618.person;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

class OrderDetailHandler extends Handler {

    final PersonOrderManageDetailActivity activity;

    OrderDetailHandler(PersonOrderManageDetailActivity activity) { this.activity = activity; }

    @Override
    public void handleMessage(Message msg) {
        this.activity.netLoadingLayout.setVisibility(View.GONE);
        Bundle bundle = msg.getData();
        // Read before the switch, so every message, even an error, must carry a "data" entry.
        String result = bundle.getString("data").trim();
        switch (msg.what) {
            case 1:
                this.activity.contentLayout.setVisibility(View.VISIBLE);
                this.activity.parseOrderDetail(result);
                break;
            case 2:
                this.activity.netErrorLayout.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }
}
