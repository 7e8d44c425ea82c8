package com.zy.zy6618.cloud;

import android.graphics.drawable.AnimationDrawable;

import com.zy.ui.R;

/**
 * Runnable that starts the frame animation used as the background of the loading image inside the
 * detail activity's loading view.
 */
class CloudMyHistoryDetailLoadingRunnable
    implements Runnable
{
    final CloudMyHistroyDetailActivity activity;

    CloudMyHistoryDetailLoadingRunnable(CloudMyHistroyDetailActivity activity)
    {
        this.activity = activity;
    }

    /**
     * That background must be an AnimationDrawable, or the cast fails.
     */
    public void run()
    {
        ((AnimationDrawable)activity.loadingView.findViewById(R.id.imgLoading).getBackground()).start();
    }
}
