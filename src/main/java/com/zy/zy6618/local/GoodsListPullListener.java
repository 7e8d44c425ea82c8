/*
 * Routes pull-list gestures to the activity: load-more calls loadGoods(false) directly, and
 * refresh resets pageNo to 1 first.
 */
package com.zy.zy6618.local;

import com.zy.utils.PullDownListView;

class GoodsListPullListener implements PullDownListView.PullDownListener {
    final GoodsListActivity activity;

    GoodsListPullListener(GoodsListActivity activity) {
        this.activity = activity;
    }

    public void onLoadMore() {
        activity.loadGoods(false);
    }

    public void onRefresh() {
        activity.pageNo = 1;
        // The guard stops refreshes from overlapping, and GoodsListDataHandler clears the flag.
        if (!activity.loadingMore) {
            activity.loadingMore = true;
            activity.loadGoods(false);
        }
    }
}
