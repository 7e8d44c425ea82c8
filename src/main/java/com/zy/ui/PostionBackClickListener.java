/*
 * Finishes the position screen whenever the attached back view is clicked.
 */
package com.zy.ui;

import android.view.View;

class PostionBackClickListener implements View.OnClickListener {
	final PostionActivity postionActivity;
	
	PostionBackClickListener(PostionActivity activity){
		postionActivity = activity;
	}
	
	//onClick
	public void onClick(View v){
		postionActivity.finish();
	}
}
