/*
 * Runnable that starts the frame animation of the imgLoading view inside the fragment's
 * loadingView.
 */
package com.zy.zy6618.person;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;

import com.zy.ui.R;

/**
 * 我的购物车-加载中动画类
 */
class ShopCartLoadingAnimator implements Runnable {
    final MyShopCartGoodsFragment fragment;

    ShopCartLoadingAnimator(MyShopCartGoodsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        View view = fragment.loadingView.findViewById(R.id.imgLoading);
        // The background must be an AnimationDrawable; any other drawable makes this cast throw
        // ClassCastException.
        AnimationDrawable drawable = (AnimationDrawable) view.getBackground();
        drawable.start();
    }
}
