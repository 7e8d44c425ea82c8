/*
 * Delivers a comment list page. It ends the loading view and any refresh or load more first. On
 * code 1 it shows the content and the list and parses the response. On code 2 it shows the error
 * view.
 */
package com.zy.zy6618.person;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;

@SuppressLint("HandlerLeak")
class MyCommentHandler extends Handler { 
	final PersonMyCommentFragment owner;
	
	MyCommentHandler(PersonMyCommentFragment ownerFragment) {
		owner = ownerFragment;
	}
    
    @Override
    public void handleMessage(Message msg) {
    	// These three steps run before the isAdded check, so they happen even when the fragment is
    	// not added.
    	owner.netLoadingLayout.setVisibility(View.GONE);
    	owner.pullDownList.stopRefresh(false);
    	owner.pullDownList.stopLoadMore(false);
    	
        String response = msg.getData().getString("data").trim();
        
        if(owner.isAdded()) {
        	switch (msg.what) {
            case 1:
            	owner.contentLayout.setVisibility(View.VISIBLE);
                owner.pullDownList.setVisibility(View.VISIBLE);
                owner.parseList(response);
                break;
            case 2:
            	owner.netErrorLayout.setVisibility(View.VISIBLE);
                break;
            }
        }
    }

}
