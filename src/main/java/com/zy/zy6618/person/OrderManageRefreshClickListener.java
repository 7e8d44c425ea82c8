/*
 * Reloads the order list on click by calling the fragment's loadOrders with the flag set to true.
 */
package com.zy.zy6618.person;

import android.view.View;

class OrderManageRefreshClickListener implements View.OnClickListener {
    final PersonOrderManageFragment fragment;

    OrderManageRefreshClickListener(PersonOrderManageFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View view) {
        this.fragment.loadOrders(true);
    }
}
