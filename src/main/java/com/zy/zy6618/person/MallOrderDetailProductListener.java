/*
 * Opens the mall product detail screen for the product view that was tapped.
 */
package com.zy.zy6618.person;

import android.content.Intent;
import android.view.View;

import com.zy.zy6618.mall.MallDetailActivity;

class MallOrderDetailProductListener implements View.OnClickListener
{
    final MallOrderDetailActivity activity;

    MallOrderDetailProductListener(MallOrderDetailActivity activity)
    {
        this.activity=activity;
    }

    @Override
    public void onClick(View v)
    {
        // 画面跳转
        Intent intent = new Intent(activity, MallDetailActivity.class);
        // The product id comes from the view's tag, so each clickable item must carry a tag, or
        // toString throws.
        intent.putExtra("id", v.getTag().toString());
        activity.startActivity(intent);
    }
}
