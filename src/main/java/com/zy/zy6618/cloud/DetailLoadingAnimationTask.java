/*
 * Runnable that starts the frame animation on the loading image. The background of imgLoading
 * inside loadingView must be an AnimationDrawable, or the cast fails.
 */
package com.zy.zy6618.cloud;

import android.graphics.drawable.AnimationDrawable;

import com.zy.ui.R;

class DetailLoadingAnimationTask implements Runnable {
    final CloudDetailActivity activity;

    DetailLoadingAnimationTask(CloudDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        AnimationDrawable animation = (AnimationDrawable) activity.loadingView.findViewById(R.id.imgLoading)
                .getBackground();
        animation.start();
    }
}
