/*
 * Handles the user score reply for the order pay screen. This is one of two loads, tracked by
 * scoreLoaded and moneyLoaded, and the shared loading layout hides only once both have answered.
 */
package com.zy.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class OrderPayQueryHandler extends Handler {
	final OrderPayNewActivity orderPayActivity;
    
    OrderPayQueryHandler(OrderPayNewActivity activity){
        orderPayActivity = activity;
    }
 
	@Override
    public void handleMessage(Message msg) {
		orderPayActivity.scoreLoaded = true;

    	String strResponse = msg.getData().getString("data").trim();
    	
    	if(orderPayActivity.moneyLoaded && orderPayActivity.scoreLoaded){
    		orderPayActivity.netLoadingLayout.setVisibility(View.GONE);
    	}

    	switch (msg.what) {
    		case 1:
    			orderPayActivity.handleUserScoreResponse(strResponse);
    			break;
    		case 2:
    			// Shown only once both flags are set, so while the money reply is still pending
    			// the error layout stays hidden.
    			if(orderPayActivity.moneyLoaded && orderPayActivity.scoreLoaded){
    				orderPayActivity.netErrorLayout.setVisibility(View.VISIBLE);
    			}
    			break;
    		default:
    			break;
    	}
    }
}
