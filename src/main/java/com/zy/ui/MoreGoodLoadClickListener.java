/*
 * Starts a fresh category load on MoreGoodActivity, passing true, when the attached view is
 * clicked.
 */
package com.zy.ui;

import android.view.View;

class MoreGoodLoadClickListener implements View.OnClickListener {
	final MoreGoodActivity moreGoodActivity;
	
	MoreGoodLoadClickListener(MoreGoodActivity activity){
		moreGoodActivity = activity;
	}
	
	//onClick(...)
	public void onClick(View v) {
    	moreGoodActivity.loadCategories(true);
	}
}
