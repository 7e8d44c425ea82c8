/*
 * Opens another SellerDetailActivity for the seller whose id is stored as the clicked view's tag.
 */
package com.zy.zy6618.seller;

import android.content.Intent;
import android.view.View;

class SellerDetailSellerClickListener implements View.OnClickListener
{
    final SellerDetailActivity activity;

    SellerDetailSellerClickListener(SellerDetailActivity mainActivity)
    {
        activity = mainActivity;
    }

    @Override
    public void onClick(View v)
    {
        // The tag must be set on every view this listener is attached to, since toString is called
        // on it.
        String id = v.getTag().toString();
        Intent intent = new Intent(activity, SellerDetailActivity.class);
        intent.putExtra("id", id);
        activity.startActivity(intent);
    }
}
