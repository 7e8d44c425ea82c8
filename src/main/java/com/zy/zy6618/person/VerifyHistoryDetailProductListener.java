/*
 * Opens the zero product detail screen from the verify history detail list, passing the outer
 * activity's orderId as "id".
 */
package com.zy.zy6618.person;

import android.view.View;

import com.zy.zy6618.local.ZeroProductDetailActivity;
import com.zy.utils.CommonUtils;

import org.apache.http.message.BasicNameValuePair;

class VerifyHistoryDetailProductListener implements View.OnClickListener
{
    final personVerifyHistoryDetailActivity.DetailAdapter holder;

    VerifyHistoryDetailProductListener(personVerifyHistoryDetailActivity.DetailAdapter holder)
    {
        this.holder=holder;
    }

    @Override
    public void onClick(View v)
    {
        // Every row opens the same product, because the id comes from the activity and not from
        // the clicked view.
        CommonUtils.openActivity(holder.outer,ZeroProductDetailActivity.class, new BasicNameValuePair[]{
                new BasicNameValuePair("id", holder.outer.orderId)
        });
    }
}
