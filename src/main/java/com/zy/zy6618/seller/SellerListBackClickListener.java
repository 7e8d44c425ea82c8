/*
 * Click handler that closes the seller list screen by calling finish on the activity it was given.
 */
package com.zy.zy6618.seller;

import android.view.View;

class SellerListBackClickListener implements View.OnClickListener
{
    final SellerListActivity activity;

    SellerListBackClickListener(SellerListActivity mainActivity)
    {
        activity = mainActivity;
    }

    @Override
    public void onClick(View v)
    {
        activity.finish();
    }
}
