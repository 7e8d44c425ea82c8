/*
 * Retry button handler for the seller list: it calls loadSellers with true to start the load
 * again.
 */
package com.zy.zy6618.seller;

import android.view.View;

class SellerListRetryClickListener implements View.OnClickListener
{
    final SellerListActivity activity;

    SellerListRetryClickListener(SellerListActivity mainActivity)
    {
        activity = mainActivity;
    }

    @Override
    public void onClick(View v)
    {
        activity.loadSellers(true);
    }
}
