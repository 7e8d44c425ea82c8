/*
 * Reloads the order list from the retry button, this time with the full loading panel shown.
 */
package com.zy.zy6618.person;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final MallOrderListFragment fragment;

    RetryClickListener(MallOrderListFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View view) {
        fragment.loadOrders(true);
    }
}
