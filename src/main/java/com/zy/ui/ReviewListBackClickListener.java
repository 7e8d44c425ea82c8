/*
 * Finishes the review list screen whenever the attached back view is clicked.
 */
package com.zy.ui;

import android.view.View;

class ReviewListBackClickListener implements View.OnClickListener {
	final ReviewListActivity reviewListActivity;
	
	ReviewListBackClickListener(ReviewListActivity activity){
		reviewListActivity = activity;
	}
	
	//onClick(...)
	public void onClick(View v) {
    	reviewListActivity.finish();
	}
}
