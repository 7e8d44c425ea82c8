/*
 * Expands the limit section on click: hides its "more" text and image, shows the limitLoadMore
 * indicator, then calls loadGoods(2, 10).
 */
package com.zy.zy6618.seller;

import android.view.View;

import com.zy.ui.R;

class SellerDetailMoreLimitClickListener implements View.OnClickListener
{
    final SellerDetailActivity activity;

    SellerDetailMoreLimitClickListener(SellerDetailActivity mainActivity)
    {
        activity = mainActivity;
    }

    @Override
    public void onClick(View v)
    {
        activity.findViewById(R.id.tvLimitMore).setVisibility(View.GONE);
        activity.findViewById(R.id.imgLimitMore).setVisibility(View.GONE);
        activity.limitLoadMore.setVisibility(View.VISIBLE);
        // The zero section's listener makes the same call with 1 in place of 2.
        activity.loadGoods(2, 10);
    }
}
