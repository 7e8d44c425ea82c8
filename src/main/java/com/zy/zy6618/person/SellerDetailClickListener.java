/*
 * Opens the seller detail screen on click, passing the detail activity's sellerId as the id
 * parameter through CommonUtils.startActivityWithParams.
 */
package com.zy.zy6618.person;

import android.view.View;

import com.zy.zy6618.seller.SellerDetailActivity;
import com.zy.utils.CommonUtils;

import org.apache.http.message.BasicNameValuePair;

class SellerDetailClickListener implements View.OnClickListener {
    final PersonOrderManageDetailActivity activity;

    SellerDetailClickListener(PersonOrderManageDetailActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        CommonUtils.startActivityWithParams(this.activity, SellerDetailActivity.class, new BasicNameValuePair[]{new BasicNameValuePair("id", this.activity.sellerId)});
    }
}
