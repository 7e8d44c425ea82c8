package com.zy.zy6618.local;

import android.widget.AbsListView;

/**
 * Scroll handler for the goods list. Loading more at the end is done by the PullDownListView that
 * holds the list, and this screen has no back-to-top button, so scrolling needs nothing more here.
 */
class GoodsListScrollListener implements AbsListView.OnScrollListener {
    final GoodsListActivity activity;

    GoodsListScrollListener(GoodsListActivity activity) {
        this.activity = activity;
    }

    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }
}
