/*
 * Handles the collection list's pull gestures: pulling down does nothing, and pulling up loads the
 * next page with loadCollectList(false).
 */
package com.zy.zy6618.person;

import com.zy.utils.PullDownListView;

class MyCollectRefreshListener implements PullDownListView.PullDownListener {
	final PersonMyCollectFragment owner;
	
	MyCollectRefreshListener(PersonMyCollectFragment fragment) {
		owner = fragment;
	}

	@Override
	public void onRefresh() {
		
	}

	@Override
	public void onLoadMore() {
		owner.loadCollectList(false);
	}

}
