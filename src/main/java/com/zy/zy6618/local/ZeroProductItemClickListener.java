/*
 * Click handler for rows of the detail activity's other-goods list. It opens another
 * ZeroProductDetailActivity for the clicked item, passing its "id" and the current goodsType as
 * "orderType" in name-value pairs.
 */
package com.zy.zy6618.local;

import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

import org.apache.http.message.BasicNameValuePair;

import com.zy.utils.CommonUtils;

class ZeroProductItemClickListener implements
        AdapterView.OnItemClickListener {
    
    final ZeroProductDetailActivity activity;

    ZeroProductItemClickListener(ZeroProductDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // position is used directly as an index into otherGoods, so list rows must line up
        // one-to-one with that list.
        BasicNameValuePair id2 = new BasicNameValuePair("id",
                (String) ((HashMap) activity.otherGoods.get(position)).get("id"));
        BasicNameValuePair orderType = new BasicNameValuePair("orderType",
                activity.goodsType);
        CommonUtils.startActivity(activity,
                ZeroProductDetailActivity.class, new BasicNameValuePair[] { id2, orderType });
    }
}
