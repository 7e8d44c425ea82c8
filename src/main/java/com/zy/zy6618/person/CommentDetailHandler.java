/*
 * Receives the result of the comment detail load on the handler's thread. Code 1 shows the content
 * and passes the trimmed response text to the activity's parser. Code 2 shows the network error
 * view.
 */
package com.zy.zy6618.person;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;

@SuppressLint("HandlerLeak")
class CommentDetailHandler extends Handler { 
	final PersonMyCommentDetailActivity owner;
	
	CommentDetailHandler(PersonMyCommentDetailActivity ownerActivity) {
		owner = ownerActivity;
	}
    
    @Override
    public void handleMessage(Message msg) {
    	// The loading view is hidden first for every message, so it comes down whatever the
    	// outcome; any other code only does this.
    	owner.netLoadingLayout.setVisibility(View.GONE);
    	
        String response = msg.getData().getString("data").trim();
        
        switch (msg.what) {
        case 1:
        	owner.contentLayout.setVisibility(View.VISIBLE);
			owner.parseDetail(response);
            break;
        case 2:
        	owner.netErrorLayout.setVisibility(View.VISIBLE);
            break;
        }
    }

}
