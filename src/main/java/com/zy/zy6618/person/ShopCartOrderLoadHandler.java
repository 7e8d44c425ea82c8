/*
 * Handles the address reply for order confirmation: what 1 gives the trimmed body to
 * onAddressLoaded, what 2 shows the error layout.
 */
package com.zy.zy6618.person;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * 购物车-确认订单-加载地址响应类
 */
class ShopCartOrderLoadHandler extends Handler {
    final MyShopCartOrderActivity activity;

    ShopCartOrderLoadHandler(MyShopCartOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Read before the switch, so every message, error ones too, must carry a "data" string.
        String response = msg.getData().getString("data").trim();
        activity.loadingLayout.setVisibility(View.GONE);
        switch (msg.what) {
            case 1:
                activity.onAddressLoaded(response);
                break;
            case 2:
                activity.errorLayout.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }
}
