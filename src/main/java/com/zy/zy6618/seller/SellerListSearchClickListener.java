/*
 * Opens SearchActivity with an integer "type" extra of 1 when this listener's view on the seller
 * list is clicked.
 */
package com.zy.zy6618.seller;

import android.content.Intent;
import android.view.View;

import com.zy.ui.SearchActivity;

class SellerListSearchClickListener implements View.OnClickListener
{
    final SellerListActivity activity;

    SellerListSearchClickListener(SellerListActivity mainActivity)
    {
        activity = mainActivity;
    }

    @Override
    public void onClick(View v)
    {
        Intent intent = new Intent(activity, SearchActivity.class);
        intent.putExtra("type", 1);
        activity.startActivity(intent);
    }
}
