/*
 * Applies a review page reply on the UI thread. It clears the loading layout and both pull-down
 * indicators; then what 1 shows the content and passes the trimmed reply to onReviewsLoaded, and
 * what 2 shows the error layout.
 */
package com.zy.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class ReviewListMessageHandler extends Handler {
	final ReviewListActivity reviewListActivity;
	
	ReviewListMessageHandler(ReviewListActivity activity){
		reviewListActivity = activity;
	}
	
	@Override
    public void handleMessage(Message msg) {
		reviewListActivity.loadingLayout.setVisibility(View.GONE); 
		// Reset on every reply, success or failure, which ends either gesture.
		reviewListActivity.pullDownListView.setRefreshing(false);
		reviewListActivity.pullDownListView.setLoadingMore(false);

    	String strResponse = msg.getData().getString("data").trim();

    	switch (msg.what) {
    		case 1:
    			reviewListActivity.findViewById(R.id.layDispAll).setVisibility(View.VISIBLE);
    			reviewListActivity.onReviewsLoaded(strResponse);
    			break;
    		
    		case 2:
    			reviewListActivity.errorLayout.setVisibility(View.VISIBLE);
    			break;
    		
    		default:
    			break;
    	}
    }
}
