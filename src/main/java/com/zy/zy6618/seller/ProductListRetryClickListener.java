/*
 * Retry button handler for the product list: it calls loadGoods with true to start the load again.
 */
package com.zy.zy6618.seller;

import android.view.View;

class ProductListRetryClickListener implements View.OnClickListener
{
    final ProductListActivity activity;

    ProductListRetryClickListener(ProductListActivity listActivity)
    {
        activity = listActivity;
    }

    @Override
    public void onClick(View v)
    {
        activity.loadGoods(true);
    }
}
