/*
 * Pull-to-refresh callbacks for the cloud list fragment. loadingMore is set here before a refresh
 * load and cleared by CloudListMessageHandler when the reply arrives, so overlapping refreshes are
 * dropped.
 */
package com.zy.zy6618.cloud;

import com.zy.utils.PullDownListView;

class CloudListRefreshListener implements PullDownListView.PullDownListener {
    final CloudListFragment fragment;

    CloudListRefreshListener(CloudListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.pageIndex = 1;
        if (!fragment.loadingMore) {
            //刷新
            fragment.loadingMore = true;
            fragment.loadData(false);
        }
    }

    @Override
    public void onLoadMore() {
        // Loads with the fragment's current pageIndex.
        fragment.loadData(false);
    }
}
