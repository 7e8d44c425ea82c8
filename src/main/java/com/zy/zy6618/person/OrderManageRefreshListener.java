/*
 * Connects pull-to-refresh and load-more gestures to the order fragment's loadOrders, both with
 * the flag set to false.
 */
package com.zy.zy6618.person;

import com.zy.utils.PullDownListView;

class OrderManageRefreshListener implements PullDownListView.PullDownListener {
    final PersonOrderManageFragment fragment;

    OrderManageRefreshListener(PersonOrderManageFragment fragment) {
        this.fragment = fragment;
    }

    public void onRefresh() {
        // A refresh resets pageIndex to 1 before loading, so the first page is fetched again;
        // load-more keeps the current index.
        this.fragment.pageIndex = 1;
        this.fragment.loadOrders(false);
    }

    public void onLoadMore() {
        this.fragment.loadOrders(false);
    }
}
