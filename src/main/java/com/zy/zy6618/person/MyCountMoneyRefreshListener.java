/*
 * Pulling down on the money history list does nothing; pulling up calls loadHistory(false) for the
 * next page.
 */
package com.zy.zy6618.person;

import com.zy.utils.PullDownListView;

class MyCountMoneyRefreshListener implements PullDownListView.PullDownListener {
	final PersonMyCountMoneyFragment owner;
	
	MyCountMoneyRefreshListener(PersonMyCountMoneyFragment fragment) {
		owner = fragment;
	}

	@Override
	public void onRefresh() {
		
	}

	@Override
	public void onLoadMore() {
		owner.loadHistory(false);
	}

}
