/*
 * Clears search history in memory and in preferences once the user confirms. The list and its
 * adapter are emptied, the stored entries for the current type are blanked, and the clear button
 * is hidden.
 */
package com.zy.ui;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.View;

class SearchClearConfirmListener implements DialogInterface.OnClickListener {
	final SearchClearClickListener searchClearClickListener;
	
	SearchClearConfirmListener(SearchClearClickListener listener){
		searchClearClickListener = listener;
	}
	
	//onClick
	public void onClick(DialogInterface dialog, int which) {
		searchClearClickListener.searchActivity.historyList.clear();
		searchClearClickListener.searchActivity.historyAdapter.notifyDataSetChanged();
		
		SharedPreferences pref = searchClearClickListener.searchActivity.getSharedPreferences("history", 0);
		SharedPreferences.Editor editor = pref.edit();
		// Blanks the keys history<type>1 through history<type>20; for example, type 2 gives
		// history21 through history220. Entries are overwritten with empty strings, not removed.
		for(int i = 0; i<20; i++)
			editor.putString("history"+String.valueOf(searchClearClickListener.searchActivity.type)+String.valueOf(i+1), "");
		editor.commit();
    	
    	searchClearClickListener.searchActivity.clearHistoryButton.setVisibility(View.INVISIBLE);
	}
}
