/*
 * Starts the frame animation set as the background of the loading image inside the activity's
 * loadingView.
 */
package com.zy.zy6618.person;

import android.graphics.drawable.AnimationDrawable;

import com.zy.ui.R;

class MallOrderDetailLoadingRunnable implements Runnable
{
    final MallOrderDetailActivity activity;

    MallOrderDetailLoadingRunnable(MallOrderDetailActivity activity)
    {
        this.activity=activity;
    }

    // 动画显示
    @Override
    public void run()
    {
        // The cast needs that background to be an AnimationDrawable, and any other drawable throws
        // ClassCastException.
        AnimationDrawable drawable = (AnimationDrawable) activity.loadingView.findViewById(R.id.imgLoading)
                .getBackground();
        drawable.start();
    }
}
