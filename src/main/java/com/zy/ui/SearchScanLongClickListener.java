/*
 * A long press opens the scanner screen for a result with request code 101. Returning false leaves
 * the event unconsumed, so a normal click may still follow.
 */
package com.zy.ui;

import android.content.Intent;
import android.view.View;

class SearchScanLongClickListener implements View.OnLongClickListener {
	final SearchActivity searchActivity;
	
	SearchScanLongClickListener(SearchActivity activity){
		searchActivity = activity;
	}
	
	public boolean onLongClick(View v) {
		Intent intent = new Intent(searchActivity, ScanerActivity.class);
    	searchActivity.startActivityForResult(intent, 101);
    	
    	return false;
	}
}
