package com.zy.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class HomeDataHandler extends Handler {
    final HomeActivity activity;

    HomeDataHandler(HomeActivity homeActivity) {
        this.activity = homeActivity;
    }

    @Override // android.os.Handler
    public void handleMessage(Message msg) {
        String data = msg.getData().getString("data").trim();
        switch (msg.what) {
            case 1:
                this.activity.hotBuyMore.setVisibility(View.VISIBLE);
                this.activity.loadErrorView.setVisibility(View.GONE);
                this.activity.handleHotBuyResponse(data);
                break;
            case 2:
                this.activity.loadErrorView.setVisibility(View.VISIBLE);
                this.activity.hotBuyMore.setVisibility(View.GONE);
                break;
        }
        // Reached for any message code: it hides the hot-buy spinner, ends pull-to-refresh and
        // clears the activity's loading flag.
        this.activity.hotBuyProgress.setVisibility(View.GONE);
        this.activity.pullContainer.onRefreshComplete();
        this.activity.loading = false;
    }
}
