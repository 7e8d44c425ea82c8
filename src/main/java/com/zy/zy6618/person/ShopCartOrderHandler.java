/*
 * Handles the transit-options reply for order confirmation: what 1 gives the trimmed body to
 * onTransitLoaded, what 2 shows the error layout.
 */
package com.zy.zy6618.person;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * 购物车-确认订单-加载物流响应类
 */
class ShopCartOrderHandler extends Handler {
    final MyShopCartOrderActivity activity;

    ShopCartOrderHandler(MyShopCartOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Hidden for every code, before "data" is read.
        activity.loadingLayout.setVisibility(View.GONE);
        String response = msg.getData().getString("data").trim();
        switch (msg.what) {
            case 1:
                activity.onTransitLoaded(response);
                break;
            case 2:
                activity.errorLayout.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }
}
