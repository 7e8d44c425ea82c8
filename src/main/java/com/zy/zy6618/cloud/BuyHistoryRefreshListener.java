/*
 * Pull-to-refresh callbacks for the purchase history list; a refresh restarts from page 1 and is
 * skipped while a load is in progress, guarded by the activity's isLoading flag.
 */
package com.zy.zy6618.cloud;

import com.zy.utils.PullDownListView;

class BuyHistoryRefreshListener implements PullDownListView.PullDownListener {
    final CloudBuyHistroyActivity activity;

    BuyHistoryRefreshListener(CloudBuyHistroyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.pageIndex = 1;
        if (!activity.isLoading) {
            //刷新
            activity.isLoading = true;
            activity.loadData(false);
        }
    }

    @Override
    public void onLoadMore() {
        // Loads with the current pageIndex and neither checks nor sets isLoading.
        activity.loadData(false);
    }
}
