/*
 * Opens SellerReviewActivity for the seller on this screen, passing the activity's sellerId as the
 * "sellerId" extra, the same key the products listener uses.
 */
package com.zy.zy6618.seller;

import android.content.Intent;
import android.view.View;

class SellerDetailReviewClickListener implements View.OnClickListener
{
    final SellerDetailActivity activity;

    SellerDetailReviewClickListener(SellerDetailActivity mainActivity)
    {
        activity = mainActivity;
    }

    @Override
    public void onClick(View v)
    {
        Intent intent = new Intent(activity, SellerReviewActivity.class);
        intent.putExtra("sellerId", activity.sellerId);
        activity.startActivity(intent);
    }
}
