/*
 * Opens the verify history detail screen with five string parameters: the id and title of the
 * first goods entry, plus serialList, moneyLeave and endTime from the activity's orderInfo map.
 */
package com.zy.zy6618.person;

import android.view.View;

import java.util.HashMap;

import org.apache.http.message.BasicNameValuePair;

import com.zy.utils.CommonUtils;

class PaymentVerifyHistoryClickListener implements View.OnClickListener {
    final PersonOrderManageDetailActivity activity;

    PaymentVerifyHistoryClickListener(PersonOrderManageDetailActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        // goodList must not be empty, and each orderInfo value is cast to String, so it must be a
        // String or null.
        CommonUtils.startActivityWithParams(this.activity, personVerifyHistoryDetailActivity.class, new BasicNameValuePair[]{new BasicNameValuePair("id", (String)((HashMap)this.activity.goodList.get(0)).get("id")), new BasicNameValuePair("title", (String)((HashMap)this.activity.goodList.get(0)).get("title")), new BasicNameValuePair("serialList", (String)this.activity.orderInfo.get("serialList")), new BasicNameValuePair("moneyLeave", (String)this.activity.orderInfo.get("moneyLeave")), new BasicNameValuePair("endTime", (String)this.activity.orderInfo.get("endTime"))});
    }
}
