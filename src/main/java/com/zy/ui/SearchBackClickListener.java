/*
 * Finishes the search screen whenever the attached back view is clicked.
 */
package com.zy.ui;

import android.view.View;

class SearchBackClickListener implements View.OnClickListener {
	final SearchActivity searchActivity;
	
	SearchBackClickListener(SearchActivity activity){
		searchActivity = activity;
	}
	
	public void onClick(View v) {
    	searchActivity.finish();
	}
}
