/*
 * Links pull-down gestures on the review list to fragment loading.
 */
package com.zy.zy6618.seller;

import android.annotation.SuppressLint;

import com.zy.utils.PullDownListView;

//刷新和加载更多事件监听
class SellerReviewRefreshListener implements PullDownListView.PullDownListener
{
    final SellerReviewFragment fragment;

    SellerReviewRefreshListener(SellerReviewFragment f)
    {
        fragment = f;
    }

    @SuppressLint("HandlerLeak")
    @Override
    public void onRefresh()
    {
        // Refresh goes back to page 1 and empties the held reviews before loading; load-more keeps
        // both and fetches from the current pageIndex.
        fragment.pageIndex = 1;
        fragment.reviews.clear();
        fragment.loadReviews(false);
    }

    @Override
    public void onLoadMore()
    {
        fragment.loadReviews(false);
    }
}
