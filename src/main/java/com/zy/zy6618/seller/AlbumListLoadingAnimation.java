/*
 * Runnable that starts the frame animation set as the background of imgLoading inside the
 * activity's loadingView; that background must be an AnimationDrawable or the cast fails.
 */
package com.zy.zy6618.seller;

import android.graphics.drawable.AnimationDrawable;

import com.zy.ui.R;

class AlbumListLoadingAnimation implements Runnable
{
    final AlbumListActivity activity;

    AlbumListLoadingAnimation(AlbumListActivity mainActivity)
    {
        activity = mainActivity;
    }

    @Override
    public void run()
    {
        AnimationDrawable frameAnim = (AnimationDrawable) activity.loadingView.findViewById(R.id.imgLoading).getBackground();
        frameAnim.start();
    }
}
