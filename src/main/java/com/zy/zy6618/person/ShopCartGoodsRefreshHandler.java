/*
 * Handles the delete-goods reply: only what 1 is handled, giving the trimmed body to
 * onDeleteResult.
 */
package com.zy.zy6618.person;

import android.os.Handler;
import android.os.Message;

/**
 * 我的购物车-删除商品
 */
class ShopCartGoodsRefreshHandler extends Handler {
    final MyShopCartGoodsFragment fragment;

    ShopCartGoodsRefreshHandler(MyShopCartGoodsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        // Replies arriving after the fragment is detached are dropped.
        if (!fragment.isAdded()) return;
        String response = msg.getData().getString("data").trim();
        switch (msg.what) {
            case 1:
                fragment.onDeleteResult(response);
                break;
            // No error case, so a failed delete shows nothing.
            default:
                break;
        }
    }
}
