package com.zy.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class HomeBannerHandler extends Handler {
    final HomeActivity activity;

    HomeBannerHandler(HomeActivity homeActivity) {
        this.activity = homeActivity;
    }

    @Override // android.os.Handler
    public void handleMessage(Message msg) {
        String data = msg.getData().getString("data").trim();
        switch (msg.what) {
            case 1:
                this.activity.cloudBuyMore.setVisibility(View.VISIBLE);
                this.activity.handleHotCloudResponse(data);
                break;
            case 2:
                this.activity.cloudBuyMore.setVisibility(View.GONE);
                break;
        }
        // These lines run for every message code, so the spinner, the pull-to-refresh state and
        // the loading flag are reset after both success and failure.
        this.activity.cloudBuyProgress.setVisibility(View.GONE);
        this.activity.pullContainer.onRefreshComplete();
        this.activity.loading = false;
    }
}
