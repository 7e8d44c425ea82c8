/*
 * Asks for confirmation before clearing search history. The dialog's OK button hands off to
 * SearchClearConfirmListener, which reaches the search screen through this listener; Cancel just
 * closes the dialog.
 */
package com.zy.ui;

import android.app.AlertDialog;
import android.view.View;

class SearchClearClickListener implements View.OnClickListener {
	final SearchActivity searchActivity;
	
	SearchClearClickListener(SearchActivity activity){
		searchActivity = activity;
	}
	
	//onClick
	public void onClick(View v) {
		
    	new AlertDialog.Builder(searchActivity)	 
        .setTitle(searchActivity.getString(R.string.Alert_Question))
        .setMessage(searchActivity.getString(R.string.Search_ClearConfirm))
        .setPositiveButton(searchActivity.getString(R.string.Alert_Ok), new SearchClearConfirmListener(this))
        .setNeutralButton(searchActivity.getString(R.string.Alert_Cancel), null)
        .show();
	}
}
