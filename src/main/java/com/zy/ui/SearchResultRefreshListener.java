/*
 * Pull-to-refresh resets pageIndex to 1 and reloads, while load-more calls loadPage(false) and
 * leaves pageIndex as it is.
 */
package com.zy.ui;

import android.annotation.SuppressLint;

import com.zy.utils.PullDownListView;

class SearchResultRefreshListener implements PullDownListView.PullDownListener {
	final SearchResultFragment fragment;

	SearchResultRefreshListener(SearchResultFragment fragment) {
		this.fragment = fragment;
	}

	@SuppressLint("HandlerLeak")
	@Override
	public void onRefresh() {
		fragment.pageIndex = 1;
		fragment.loadPage(true);
	}

	@SuppressLint("HandlerLeak")
	@Override
	public void onLoadMore() {
		fragment.loadPage(false);
	}
}
