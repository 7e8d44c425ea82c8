/*
 * Opens the verify history detail screen for the tapped row, copying five string fields from that
 * row's map into the extras.
 */
package com.zy.zy6618.person;

import android.view.View;
import android.widget.AdapterView;

import org.apache.http.message.BasicNameValuePair;

import com.zy.utils.CommonUtils;

class VerifyHistoryItemClickListener implements AdapterView.OnItemClickListener
{
    final personVerifyHistoryActivity activity;

    VerifyHistoryItemClickListener(personVerifyHistoryActivity activity)
    {
        this.activity=activity;
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int i, long l)
    {
        // Position i indexes verifyList directly, which assumes no header rows shift the
        // positions. Each value is cast to String, so a value of any other type throws
        // ClassCastException.
        CommonUtils.openActivity(activity, personVerifyHistoryDetailActivity.class, new BasicNameValuePair[]{
                new BasicNameValuePair("id", (String) activity.verifyList.get(i).get("id")),
                new BasicNameValuePair("title", (String) activity.verifyList.get(i).get("title")),
                new BasicNameValuePair("serialList", (String) activity.verifyList.get(i).get("serialList")),
                new BasicNameValuePair("moneyLeave", (String) activity.verifyList.get(i).get("moneyLeave")),
                new BasicNameValuePair("endTime", (String) activity.verifyList.get(i).get("endTime"))
        });
    }
}
