/*
 * Reloads reviews with loadReviews(true), unlike the pull-down path's false, when the attached
 * view is clicked.
 */
package com.zy.ui;

import android.view.View;

class ReviewListReloadClickListener implements View.OnClickListener {
	final ReviewListActivity reviewListActivity;
	
	ReviewListReloadClickListener(ReviewListActivity activity){
		reviewListActivity = activity;
	}
	
	//onClick(...)
	public void onClick(View v){
		reviewListActivity.loadReviews(true);
	}
}
