/*
 * Handles the cart list reply. What 1 shows the list and renders it. What 2 shows the error
 * layout.
 */
package com.zy.zy6618.person;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * 我的购物车-商品列表响应类
 */
class ShopCartGoodsLoadHandler extends Handler {
    final MyShopCartGoodsFragment fragment;

    ShopCartGoodsLoadHandler(MyShopCartGoodsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        // Replies arriving after the fragment is detached are dropped before any view is touched.
        if (!fragment.isAdded()) return;
        // Hidden for every code, so an unknown code leaves neither the list nor the error shown.
        fragment.loadingLayout.setVisibility(View.GONE);
        String response = msg.getData().getString("data").trim();
        switch (msg.what) {
            case 1:
                fragment.dispLayout.setVisibility(View.VISIBLE);
                fragment.showShopCart(response);
                break;
            case 2:
                fragment.errorLayout.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }
}
