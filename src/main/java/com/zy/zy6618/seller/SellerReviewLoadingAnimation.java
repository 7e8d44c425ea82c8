/*
 * Runnable that starts the frame animation set as the background of imgLoading inside the
 * fragment's loadingView; that background must be an AnimationDrawable.
 */
package com.zy.zy6618.seller;

import android.graphics.drawable.AnimationDrawable;

import com.zy.ui.R;

class SellerReviewLoadingAnimation implements Runnable
{
    final SellerReviewFragment fragment;

    SellerReviewLoadingAnimation(SellerReviewFragment f)
    {
        fragment = f;
    }

    @Override
    public void run()
    {
        AnimationDrawable frameAnim = (AnimationDrawable) fragment.loadingView.findViewById(R.id.imgLoading).getBackground();
        frameAnim.start();
    }
}
