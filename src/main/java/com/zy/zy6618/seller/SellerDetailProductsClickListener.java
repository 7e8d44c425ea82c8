/*
 * Opens ProductListActivity for the seller on this screen, passing the activity's sellerId as the
 * "sellerId" extra, the same key the review listener uses.
 */
package com.zy.zy6618.seller;

import android.content.Intent;
import android.view.View;

class SellerDetailProductsClickListener implements View.OnClickListener
{
    final SellerDetailActivity activity;

    SellerDetailProductsClickListener(SellerDetailActivity mainActivity)
    {
        activity = mainActivity;
    }

    @Override
    public void onClick(View v)
    {
        Intent intent = new Intent(activity, ProductListActivity.class);
        intent.putExtra("sellerId", activity.sellerId);
        activity.startActivity(intent);
    }
}
