/*
 * Retry button action that asks the fragment to load the cart list again.
 */
package com.zy.zy6618.person;

import android.view.View;

// 重新加载按钮事件
class ShopCartGoodsRetryListener implements View.OnClickListener {
    final MyShopCartGoodsFragment fragment;

    ShopCartGoodsRetryListener(MyShopCartGoodsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.loadShopCart();
    }
}
