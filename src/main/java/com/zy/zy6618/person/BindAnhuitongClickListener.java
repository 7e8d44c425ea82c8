/*
 * Opens PersonBindAnhuitongActivity when the bound view is clicked.
 */
package com.zy.zy6618.person;

import android.content.Intent;
import android.view.View;

/**
 * 绑定安汇通按钮点击监听器。
 *
 */
class BindAnhuitongClickListener implements View.OnClickListener {
	final PersonMyCountMoneyFragment owner;
	
	BindAnhuitongClickListener(PersonMyCountMoneyFragment fragment) {
		owner = fragment;
	}
    
	@Override
    public void onClick(View v) {
    	// The fragment's host activity supplies the context, but the fragment itself starts the
    	// new screen.
    	Intent intent = new Intent(owner.getActivity(), PersonBindAnhuitongActivity.class);
		owner.startActivity(intent);
    }
}
