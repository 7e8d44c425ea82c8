/*
 * Starts the frame animation of the imgLoading view inside the fragment's loading view when run.
 */
package com.zy.zy6618.person;

import android.graphics.drawable.AnimationDrawable;

import com.zy.ui.R;

/**
 * 启动加载动画    
 */
class MyShopCartScoreLoadingRunnable implements Runnable {
    final MyShopCartScoreFragment fragment;

    MyShopCartScoreLoadingRunnable(MyShopCartScoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // 启动动画播放
        AnimationDrawable loadingAnimation = (AnimationDrawable)
                (fragment.loadingView.findViewById(R.id.imgLoading)).getBackground();
        loadingAnimation.start();
    }
}
