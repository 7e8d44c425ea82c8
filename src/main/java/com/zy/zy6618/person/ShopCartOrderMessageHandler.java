/*
 * Handles the submit-order reply: what 1 gives the trimmed body to onOrderSubmitted, what 2 shows
 * a long HTTP-error toast.
 */
package com.zy.zy6618.person;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.zy.ui.R;

/**
 * 购物车-确认订单-提交订单响应类
 */
class ShopCartOrderMessageHandler extends Handler {
    final MyShopCartOrderActivity activity;

    ShopCartOrderMessageHandler(MyShopCartOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Read before the switch, so every message, error ones too, must carry a "data" string.
        String response = msg.getData().getString("data").trim();
        switch (msg.what) {
            case 1:
                activity.onOrderSubmitted(response);
                break;
            case 2:
                Toast.makeText(activity, activity.getString(R.string.Error_HttpErr), Toast.LENGTH_LONG).show();
                break;
            default:
                break;
        }
    }
}
