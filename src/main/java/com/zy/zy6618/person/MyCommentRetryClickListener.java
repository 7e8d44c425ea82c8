package com.zy.zy6618.person;

import android.view.View;

class MyCommentRetryClickListener implements View.OnClickListener {
	final PersonMyCommentFragment owner;
	
	MyCommentRetryClickListener(PersonMyCommentFragment fragment) {
		owner = fragment;
	}
	
	@Override
	public void onClick(View view) {
		// Asks again behind the loading view, which hides the error view, for tabs 1 and 2; other tab types do nothing.
		if(owner.tabType == 1) {
			owner.requestList(true, 1);
		} else if(owner.tabType == 2) {
			owner.requestList(true, 2);
		}
	}
	
}
