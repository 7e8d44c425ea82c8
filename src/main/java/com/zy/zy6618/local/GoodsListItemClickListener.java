/*
 * Opens the product detail screen for a tapped row of the plain goods list, passing the row's "id"
 * value as a parameter.
 */
package com.zy.zy6618.local;

import android.view.View;
import android.widget.AdapterView;

import com.zy.utils.CommonUtils;

import java.util.HashMap;

import org.apache.http.message.BasicNameValuePair;

class GoodsListItemClickListener implements AdapterView.OnItemClickListener {
    final GoodsListActivity activity;

    GoodsListItemClickListener(GoodsListActivity activity) {
        this.activity = activity;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // In seller mode (sortType 1) the list uses the seller adapter, so taps are ignored here.
        if (activity.sortType != 1) {
            CommonUtils.startActivity(activity, ZeroProductDetailActivity.class, new BasicNameValuePair[]{new BasicNameValuePair("id", (String) ((HashMap) activity.goodsList.get(position)).get("id"))});
        }
    }
}
