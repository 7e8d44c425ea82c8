/*
 * Expands the zero section on click: hides its "more" text and image, shows the zeroLoadMore
 * indicator, then calls loadGoods(1, 10).
 */
package com.zy.zy6618.seller;

import android.view.View;

import com.zy.ui.R;

class SellerDetailMoreZeroClickListener implements View.OnClickListener
{
    final SellerDetailActivity activity;

    SellerDetailMoreZeroClickListener(SellerDetailActivity mainActivity)
    {
        activity = mainActivity;
    }

    @Override
    public void onClick(View v)
    {
        activity.findViewById(R.id.tvZeroMore).setVisibility(View.GONE);
        activity.findViewById(R.id.imgZeroMore).setVisibility(View.GONE);
        activity.zeroLoadMore.setVisibility(View.VISIBLE);
        // The limit section's listener makes the same call with 2 in place of 1.
        activity.loadGoods(1, 10);
    }
}
