/*
 * Opens the product detail screen for one goods item inside a seller cell, using the "id" entry of
 * the map captured at construction.
 */
package com.zy.zy6618.local;

import android.view.View;

import com.zy.utils.CommonUtils;

import java.util.Map;

import org.apache.http.message.BasicNameValuePair;

class GoodsListItemDetailListener implements View.OnClickListener {
    final GoodsListActivity.SellerAdapter cell;

    private final Map itemMap;

    GoodsListItemDetailListener(GoodsListActivity.SellerAdapter cell, Map itemMap) {
        this.cell = cell;
        this.itemMap = itemMap;
    }

    public void onClick(View view) {
        // The "id" value must be a String or null, or the cast throws.
        CommonUtils.startActivity(this.cell.activity, ZeroProductDetailActivity.class, new BasicNameValuePair[]{new BasicNameValuePair("id", (String) this.itemMap.get("id"))});
    }
}
