/*
 * Opens ZeroProductDetailActivity for the product whose id is the clicked view's tag, sent as the
 * "id" extra that ProductListItemClickListener also uses.
 */
package com.zy.zy6618.seller;

import android.content.Intent;
import android.view.View;

import com.zy.zy6618.local.ZeroProductDetailActivity;

class SellerDetailZeroProductTagClickListener implements View.OnClickListener
{
    final SellerDetailActivity activity;

    SellerDetailZeroProductTagClickListener(SellerDetailActivity mainActivity)
    {
        activity = mainActivity;
    }

    @Override
    public void onClick(View v)
    {
        // The tag must be set on the clicked view, since toString is called on it.
        String id = v.getTag().toString();
        Intent intent = new Intent(activity, ZeroProductDetailActivity.class);
        intent.putExtra("id", id);
        activity.startActivity(intent);
    }
}
