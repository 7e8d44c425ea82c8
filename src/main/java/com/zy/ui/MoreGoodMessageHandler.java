/*
 * Applies a category reply on the UI thread. The loading layout is always hidden first. Then what
 * 1 shows the content area and parses the trimmed reply, and what 2 shows the error layout.
 */
package com.zy.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class MoreGoodMessageHandler extends Handler {
	final MoreGoodActivity moreGoodActivity;
	
	MoreGoodMessageHandler(MoreGoodActivity activity){
		moreGoodActivity = activity;
	}
	
	@Override
    public void handleMessage(Message msg) {
    	moreGoodActivity.loadingLayout.setVisibility(View.GONE); 
    	
    	String strResponse = msg.getData().getString("data").trim();

    	switch (msg.what) {
    		case 1:
    			moreGoodActivity.findViewById(R.id.layDisAll).setVisibility(View.VISIBLE);
    			moreGoodActivity.parseCategories(strResponse);
    			break;
    	
    		case 2:
    			moreGoodActivity.errorLayout.setVisibility(View.VISIBLE);
    			break;
    			
    		default:
    			break;
    	}
    }
}
