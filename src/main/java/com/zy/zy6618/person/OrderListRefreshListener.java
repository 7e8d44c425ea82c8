/*
 * Pages the order list. Refresh resets the fragment to page 1 and empties its orders before
 * reloading. Load-more requests whatever page index the fragment holds. Neither shows the loading
 * panel.
 */
package com.zy.zy6618.person;

import com.zy.utils.PullDownListView;

class OrderListRefreshListener implements PullDownListView.PullDownListener {
    final MallOrderListFragment fragment;

    OrderListRefreshListener(MallOrderListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.pageIndex = 1;
        fragment.orders.clear();

        fragment.loadOrders(false);
    }

    @Override
    public void onLoadMore() {
        fragment.loadOrders(false);
    }
}
