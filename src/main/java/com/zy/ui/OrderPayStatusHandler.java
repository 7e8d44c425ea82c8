/*
 * Handles the user money reply for the order pay screen and sets moneyLoaded. Together with
 * scoreLoaded, this flag decides when the shared loading layout hides.
 */
package com.zy.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class OrderPayStatusHandler extends Handler {
	final OrderPayNewActivity orderPayActivity;
    
    OrderPayStatusHandler(OrderPayNewActivity activity){
        orderPayActivity = activity;
    }

	@Override
    public void handleMessage(Message msg) {
		orderPayActivity.moneyLoaded = true;
    	
    	String strResponse = msg.getData().getString("data").trim();
    	
    	// Example: if the score reply came first, scoreLoaded is already true, so this reply hides
    	// the loading layout; if not, the score handler hides it later.
    	if(orderPayActivity.moneyLoaded && orderPayActivity.scoreLoaded){
    		orderPayActivity.netLoadingLayout.setVisibility(View.GONE);
    	}

    	switch (msg.what) {
    		case 1:
    			orderPayActivity.handleUserMoneyResponse(strResponse);
    			break;
    		case 2:
    			if(orderPayActivity.moneyLoaded && orderPayActivity.scoreLoaded){
    				orderPayActivity.netErrorLayout.setVisibility(View.VISIBLE);
    			}
    			break;
    		default:
    			break;
    	}
    }
}
