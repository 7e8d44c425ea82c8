/*
 * Click handler that closes the seller review screen by calling finish on the activity it was
 * given.
 */
package com.zy.zy6618.seller;

import android.view.View;

class SellerReviewBackClickListener implements View.OnClickListener
{
    final SellerReviewActivity activity;

    SellerReviewBackClickListener(SellerReviewActivity mainActivity)
    {
        activity = mainActivity;
    }

    @Override
    public void onClick(View v)
    {
        activity.finish();
    }
}
