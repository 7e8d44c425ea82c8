/*
 * Delivers a score history page. It hides the loading view and stops any refresh or load more. On
 * code 1 it shows the content and parses the history. On code 2 it shows the error view.
 */
package com.zy.zy6618.person;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;

@SuppressLint("HandlerLeak")
class MyCountScoreHandler extends Handler { 
	final PersonMyCountScoreFragment owner;
	
	MyCountScoreHandler(PersonMyCountScoreFragment ownerFragment) {
		owner = ownerFragment;
	}
    
    @Override
    public void handleMessage(Message msg) {
    	owner.loadingLayout.setVisibility(View.GONE);
    	owner.pullDownList.stopRefresh(false);
    	owner.pullDownList.stopLoadMore(false);
    	
        String response = msg.getData().getString("data").trim();
        
        // Only the view changes below wait on isAdded; the loading and pull list steps above run
        // regardless.
        if(owner.isAdded()) {
        	switch (msg.what) {
            case 1:
            	owner.contentLayout.setVisibility(View.VISIBLE);
            	owner.parseHistoryResponse(response);
                break;
            case 2:
            	owner.errorLayout.setVisibility(View.VISIBLE);
                break;
            }
        }
    }

}
