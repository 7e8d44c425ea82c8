/*
 * Click handler that closes the product list screen by calling finish on the activity it was
 * given.
 */
package com.zy.zy6618.seller;

import android.view.View;

class ProductListBackClickListener implements View.OnClickListener
{
    final ProductListActivity activity;

    ProductListBackClickListener(ProductListActivity listActivity)
    {
        activity = listActivity;
    }

    @Override
    public void onClick(View v)
    {
        activity.finish();
    }
}
