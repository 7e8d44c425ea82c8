/*
 * Connects the pull-down list gestures to seller loading.
 */
package com.zy.zy6618.seller;

import android.annotation.SuppressLint;

import com.zy.utils.PullDownListView;

class SellerListRefreshListener implements PullDownListView.PullDownListener
{
    final SellerListActivity activity;

    SellerListRefreshListener(SellerListActivity mainActivity)
    {
        activity = mainActivity;
    }

    @SuppressLint("HandlerLeak")
    @Override
    public void onRefresh()
    {
        // Refresh resets to page 1 before loading; load-more leaves pageIndex unchanged, so the
        // next page depends on how the activity advances it.
        activity.pageIndex = 1;
        activity.loadSellers(false);
    }

    @SuppressLint("HandlerLeak")
    @Override
    public void onLoadMore()
    {
        activity.loadSellers(false);
    }
}
