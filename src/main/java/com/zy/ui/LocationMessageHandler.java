/*
 * Ends the location screen's loading state when a city list reply arrives. What 1 reveals the
 * content area and parses the trimmed reply, and what 2 shows the error layout.
 */
package com.zy.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class LocationMessageHandler extends Handler {
	final LocationActivity locationActivity;
	
	LocationMessageHandler(LocationActivity activity){
		locationActivity = activity;
	}
	
	@Override
    public void handleMessage(Message msg) {
	// Hidden first, so the spinner goes away on success and failure alike.
	locationActivity.loadingLayout.setVisibility(View.GONE); 
	    	
	String strResponse = msg.getData().getString("data").trim();

	switch (msg.what) {
		case 1:
			locationActivity.findViewById(R.id.layDispAll).setVisibility(View.VISIBLE);
			locationActivity.parseCityList(strResponse);
			break;
	
		case 2:
			locationActivity.errorLayout.setVisibility(View.VISIBLE);
			break;
	
		default:
			break;
	}
    }
}
