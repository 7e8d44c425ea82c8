/*
 * Opens the product detail screen for a tapped goods row, passing that row's "id" value. The
 * fragment's type picks the branch, and both branches make the same call.
 */
package com.zy.zy6618.local;

import android.view.View;
import android.widget.AdapterView;

import com.zy.utils.CommonUtils;

import java.util.HashMap;

import org.apache.http.message.BasicNameValuePair;

class LocalBuyItemClickListener implements AdapterView.OnItemClickListener {
    final LocalBuyFragment fragment;

    LocalBuyItemClickListener(LocalBuyFragment fragment) {
        this.fragment = fragment;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // For a type other than 1 or 2, a tap does nothing.
        if (fragment.type == 1) {
            // position indexes goods directly, and the row's "id" must be a String.
            CommonUtils.startActivity(fragment.getActivity(), ZeroProductDetailActivity.class, new BasicNameValuePair[]{new BasicNameValuePair("id", (String) ((HashMap) fragment.goods.get(position)).get("id"))});
        } else if (fragment.type == 2) {
            CommonUtils.startActivity(fragment.getActivity(), ZeroProductDetailActivity.class, new BasicNameValuePair[]{new BasicNameValuePair("id", (String) ((HashMap) fragment.goods.get(position)).get("id"))});
        }
    }
}
