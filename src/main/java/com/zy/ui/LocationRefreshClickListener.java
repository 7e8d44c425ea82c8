/*
 * Reloads the city list on the location screen when the attached view is clicked.
 */
package com.zy.ui;

import android.view.View;

class LocationRefreshClickListener implements View.OnClickListener {
	final LocationActivity locationActivity;
	
	LocationRefreshClickListener(LocationActivity activity){
		locationActivity = activity;
	}
	
	//onClick
	public void onClick(View v) {
		locationActivity.loadCityList();
	}
}
