/*
 * On click, copies the first entry's id and title from the given list into the fragment's orderId
 * and orderTitle. It then asks the fragment to load the detail for the order at the stored row.
 */
package com.zy.zy6618.person;

import android.view.View;

import java.util.HashMap;
import java.util.List;

class OrderSelectClickListener implements View.OnClickListener {
    final PersonOrderManageFragment.OrderAdapter adapterHolder;
    private final List list;
    private final int position;

    OrderSelectClickListener(PersonOrderManageFragment.OrderAdapter adapter, List list, int position) {
        this.adapterHolder = adapter;
        this.list = list;
        this.position = position;
    }

    public void onClick(View view) {
        // Two different ids are used: orderId comes from the given list's first entry, which must
        // exist, while loadOrderDetail receives the id from the adapter's row.
        this.adapterHolder.fragment.orderId = (String) ((HashMap) this.list.get(0)).get("id");
        this.adapterHolder.fragment.orderTitle = (String) ((HashMap) this.list.get(0)).get("title");
        this.adapterHolder.fragment.loadOrderDetail((String) ((HashMap) this.adapterHolder.items.get(this.position)).get("id"));
    }
}
