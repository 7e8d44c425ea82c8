/*
 * Starts the frame animation set as the background of the loading view's imgLoading image. That
 * background must be an AnimationDrawable, or the cast throws.
 */
package com.zy.zy6618.local;

import android.graphics.drawable.AnimationDrawable;

import com.zy.ui.R;

class ProductLoadingAnimationRunner implements Runnable {
    final ZeroProductDetailActivity activity;

    ProductLoadingAnimationRunner(ZeroProductDetailActivity activity) {
        this.activity = activity;
    }

    public void run() {
        ((AnimationDrawable) this.activity.loadingView.findViewById(R.id.imgLoading).getBackground()).start();
    }
}
