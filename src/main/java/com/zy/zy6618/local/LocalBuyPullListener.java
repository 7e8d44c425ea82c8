/*
 * Routes pull-list gestures to the fragment: load-more calls loadGoods(false), and refresh resets
 * pageIndex to 1 first.
 */
package com.zy.zy6618.local;

import com.zy.utils.PullDownListView;

class LocalBuyPullListener implements PullDownListView.PullDownListener {
    final LocalBuyFragment fragment;

    LocalBuyPullListener(LocalBuyFragment fragment) {
        this.fragment = fragment;
    }

    public void onLoadMore() {
        fragment.loadGoods(false);
    }

    public void onRefresh() {
        fragment.pageIndex = 1;
        // Skipped while a load runs, and LocalBuyDataHandler clears isLoading.
        if (!fragment.isLoading) {
            fragment.isLoading = true;
            fragment.loadGoods(false);
        }
    }
}
