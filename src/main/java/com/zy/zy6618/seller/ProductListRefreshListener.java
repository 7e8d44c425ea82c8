/*
 * Connects the pull-down list gestures to product loading.
 */
package com.zy.zy6618.seller;

import android.annotation.SuppressLint;

import com.zy.utils.PullDownListView;

//商品刷新和加载更多事件
class ProductListRefreshListener implements PullDownListView.PullDownListener
{
    final ProductListActivity activity;

    ProductListRefreshListener(ProductListActivity listActivity)
    {
        activity = listActivity;
    }

    @SuppressLint("HandlerLeak")
    @Override
    public void onRefresh()
    {
        // Refresh resets to page 1 before loading; load-more leaves pageIndex unchanged, so the
        // next page depends on how the activity advances it.
        activity.pageIndex = 1;
        activity.loadGoods(false);
    }

    @SuppressLint("HandlerLeak")
    @Override
    public void onLoadMore()
    {
        activity.loadGoods(false);
    }
}
