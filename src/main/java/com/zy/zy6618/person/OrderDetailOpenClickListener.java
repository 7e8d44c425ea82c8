/*
 * Opens the order detail screen for one list row, copying that row's order fields and its goods
 * list into the intent extras. Every value is read at click time from the adapter's items and the
 * fragment's goodsLists at the same position, so the two lists must stay aligned index for index.
 */
package com.zy.zy6618.person;

import android.content.Intent;
import android.view.View;

import java.io.Serializable;
import java.util.HashMap;

class OrderDetailOpenClickListener implements View.OnClickListener {
    final PersonOrderManageFragment.OrderAdapter adapterHolder;
    private final int position;

    OrderDetailOpenClickListener(PersonOrderManageFragment.OrderAdapter adapter, int position) {
        this.adapterHolder = adapter;
        this.position = position;
    }

    public void onClick(View view) {
        Intent intent = new Intent(this.adapterHolder.fragment.getActivity(), PersonOrderManageDetailActivity.class);
        // Each field is cast to String; a key missing from the row map puts a null extra rather
        // than failing.
        intent.putExtra("orderStatus", (String) ((HashMap) this.adapterHolder.items.get(this.position)).get("status"));
        intent.putExtra("id", (String) ((HashMap) this.adapterHolder.items.get(this.position)).get("id"));
        intent.putExtra("sellerId", (String) ((HashMap) this.adapterHolder.items.get(this.position)).get("sellerId"));
        intent.putExtra("sellerName", (String) ((HashMap) this.adapterHolder.items.get(this.position)).get("sellerName"));
        intent.putExtra("freight", (String) ((HashMap) this.adapterHolder.items.get(this.position)).get("freight"));
        intent.putExtra("money", (String) ((HashMap) this.adapterHolder.items.get(this.position)).get("money"));
        intent.putExtra("score", (String) ((HashMap) this.adapterHolder.items.get(this.position)).get("score"));
        intent.putExtra("payType", (String) ((HashMap) this.adapterHolder.items.get(this.position)).get("payType"));
        // The goods list element is passed as a Serializable, so it must be a serializable list
        // type.
        intent.putExtra("goodList", (Serializable) this.adapterHolder.fragment.goodsLists.get(this.position));
        // Request code 101 differs from the 100 used by OrderPayClickListener2, so the two returns
        // can be told apart.
        this.adapterHolder.fragment.startActivityForResult(intent, 101);
    }
}
