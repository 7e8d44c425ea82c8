/*
 * Feeds pull-down gestures into review loading, calling loadReviews(false) in both cases. Refresh
 * first resets pageIndex to 1 and empties reviews, while load more leaves both as they are.
 */
package com.zy.ui;

import android.annotation.SuppressLint;

import com.zy.utils.PullDownListView;

class ReviewListRefreshListener implements PullDownListView.PullDownListener {
	final ReviewListActivity reviewListActivity;
	
	ReviewListRefreshListener(ReviewListActivity activity){
		reviewListActivity = activity;
	}
	
	// 下拉刷新：从第一页重新加载
	@Override
	@SuppressLint("HandlerLeak")
	public void onRefresh() {
		reviewListActivity.pageIndex = 1;
		reviewListActivity.reviews.clear();
		reviewListActivity.loadReviews(false);
	}

	// 加载更多
	@Override
	@SuppressLint("HandlerLeak")
	public void onLoadMore() {
		reviewListActivity.loadReviews(false);
	}
}
