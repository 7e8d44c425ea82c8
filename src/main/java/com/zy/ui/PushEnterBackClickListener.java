/*
 * Finishes the PushEnterActivity it was built with whenever the attached view is clicked.
 */
package com.zy.ui;

import android.view.View;

class PushEnterBackClickListener implements View.OnClickListener {
	final PushEnterActivity pushEnterActivity;
	
	PushEnterBackClickListener(PushEnterActivity activity){
		pushEnterActivity = activity;
	}
	
	//onClick
	public void onClick(View v){
		pushEnterActivity.finish();
	}

}
