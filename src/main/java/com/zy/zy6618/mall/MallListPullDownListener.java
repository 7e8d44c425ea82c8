/*
 * Pull-list callbacks for the mall products. A pull-down resets pageIndex to 1 and reloads.
 * Load-more leaves pageIndex as the activity has it and fetches again. Both use
 * loadProducts(false).
 */
package com.zy.zy6618.mall;

import android.annotation.SuppressLint;

import com.zy.utils.PullDownListView;

class MallListPullDownListener implements PullDownListView.PullDownListener {

	private final MallListActivity activity;

	MallListPullDownListener(MallListActivity activity) {
		this.activity = activity;
	}

	@SuppressLint("HandlerLeak")
	@Override
	public void onRefresh() {
		activity.pageIndex = 1;
		activity.loadProducts(false);
	}

	@SuppressLint("HandlerLeak")
	@Override
	public void onLoadMore() {
		activity.loadProducts(false);
	}
}
