/*
 * Pulling down does nothing; pulling up requests the next comment page for the current tab,
 * passing false and tab number 1 or 2.
 */
package com.zy.zy6618.person;

import com.zy.utils.PullDownListView;

class MyCommentRefreshListener implements PullDownListView.PullDownListener {
	final PersonMyCommentFragment owner;
	
	MyCommentRefreshListener(PersonMyCommentFragment fragment) {
		owner = fragment;
	}

	@Override
	public void onRefresh() {
		
	}

	@Override
	public void onLoadMore() {
		if(owner.tabType == 1) {
			owner.requestList(false, 1);
		} else if(owner.tabType == 2) {
			owner.requestList(false, 2);
		}
	}

}
