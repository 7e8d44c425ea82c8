/*
 * Finishes the location screen whenever the attached view is clicked.
 */
package com.zy.ui;

import android.view.View;

class LocationBackClickListener implements View.OnClickListener {
	final LocationActivity locationActivity;
	
	LocationBackClickListener(LocationActivity activity){
		locationActivity = activity;
	}
	
	//onClick
	public void onClick(View v) {
		locationActivity.finish();
	}
}
