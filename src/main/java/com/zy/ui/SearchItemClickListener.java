/*
 * Saves a tapped search result row to history through saveHistory, using the row's title and its
 * id parsed as an int.
 */
package com.zy.ui;

import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

class SearchItemClickListener implements AdapterView.OnItemClickListener {
	final SearchActivity searchActivity;
	
	SearchItemClickListener(SearchActivity activity){
		searchActivity = activity;
	}
	
	//onItemClick
	@SuppressWarnings("unchecked")
	public void onItemClick(AdapterView<?> parent, View view, int position,	long id) {
		HashMap<String,String> item = (HashMap<String,String>)parent.getItemAtPosition(position);
		
		// Integer.valueOf throws NumberFormatException if the id is not a decimal integer string.
		int itemId = Integer.valueOf(item.get("id").toString());
		String itemTitle = item.get("title").toString();
		searchActivity.saveHistory(itemId,itemTitle);
	}
}
