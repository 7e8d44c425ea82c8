/*
 * Retry button handler for the review fragment: it calls loadReviews with true to load again.
 */
package com.zy.zy6618.seller;

import android.view.View;

class SellerReviewRetryClickListener implements View.OnClickListener
{
    final SellerReviewFragment fragment;

    SellerReviewRetryClickListener(SellerReviewFragment f)
    {
        fragment = f;
    }

    @Override
    public void onClick(View v)
    {
        fragment.loadReviews(true);
    }
}
