/*
 * Finishes the MoreGoodActivity it was built with whenever the attached view is clicked.
 */
package com.zy.ui;

import android.view.View;

class MoreGoodBackClickListener implements View.OnClickListener {
	final MoreGoodActivity moreGoodActivity;
	
	MoreGoodBackClickListener(MoreGoodActivity activity){
		moreGoodActivity = activity;
	}
	
	//onClick
	public void onClick(View v){
		moreGoodActivity.finish();
	}
}
