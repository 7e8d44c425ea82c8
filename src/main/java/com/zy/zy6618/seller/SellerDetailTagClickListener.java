/*
 * Opens another SellerDetailActivity for the id stored as the clicked view's tag, just as
 * SellerDetailSellerClickListener does.
 */
package com.zy.zy6618.seller;

import android.content.Intent;
import android.view.View;

//标签单击事件处理
class SellerDetailTagClickListener implements View.OnClickListener
{
    final SellerDetailActivity activity;

    SellerDetailTagClickListener(SellerDetailActivity mainActivity)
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
