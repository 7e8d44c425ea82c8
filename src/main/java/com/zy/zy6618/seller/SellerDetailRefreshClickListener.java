/*
 * Click handler that restarts the seller detail load by calling loadDetail with true.
 */
package com.zy.zy6618.seller;

import android.view.View;

class SellerDetailRefreshClickListener implements View.OnClickListener
{
    final SellerDetailActivity activity;

    SellerDetailRefreshClickListener(SellerDetailActivity mainActivity)
    {
        activity = mainActivity;
    }

    @Override
    public void onClick(View v)
    {
        activity.loadDetail(true);
    }
}
