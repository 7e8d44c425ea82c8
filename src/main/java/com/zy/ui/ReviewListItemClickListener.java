/*
 * Accepts item clicks on the review list. The callback body is empty, so tapping a row changes
 * nothing.
 */
package com.zy.ui;

import android.view.View;
import android.widget.AdapterView;

class ReviewListItemClickListener implements AdapterView.OnItemClickListener {
	
	final ReviewListActivity reviewListActivity;
	
	ReviewListItemClickListener(ReviewListActivity activity){
		reviewListActivity = activity;
	}

	//onItemClick
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}
}
