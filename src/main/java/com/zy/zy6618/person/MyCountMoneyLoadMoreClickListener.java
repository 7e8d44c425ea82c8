/*
 * Loads more money history when the load more view is clicked, calling loadHistory with true.
 */
package com.zy.zy6618.person;

import android.view.View;

class MyCountMoneyLoadMoreClickListener implements View.OnClickListener {
	final PersonMyCountMoneyFragment owner;
	
	MyCountMoneyLoadMoreClickListener(PersonMyCountMoneyFragment fragment) {
		owner = fragment;
	}
	
	@Override
	public void onClick(View view) {
		owner.loadHistory(true);
	}
	
}
