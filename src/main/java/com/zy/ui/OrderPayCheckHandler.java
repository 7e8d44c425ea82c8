/*
 * Handles the reply to a leave-pay request for the order pay screen. What 1 passes the trimmed
 * reply to handleLeavePayResponse, and what 2 toasts the HTTP error string.
 */
package com.zy.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class OrderPayCheckHandler extends Handler {
	final OrderPayNewActivity orderPayActivity;
	
    OrderPayCheckHandler(OrderPayNewActivity activity){
        orderPayActivity = activity;
    }

	@Override
    public void handleMessage(Message msg) {
    	// Sets the scoreLoaded flag that the other order pay handlers also read; it is set on
    	// every reply.
    	orderPayActivity.scoreLoaded = true;
    	
    	String strResponse = msg.getData().getString("data").trim();

    	switch (msg.what) {
    		case 1:
    			orderPayActivity.handleLeavePayResponse(strResponse);
    			break;
    		
    		case 2:
    			// 请求失败
    			Toast.makeText(orderPayActivity, orderPayActivity.getString(R.string.Error_HttpErr), Toast.LENGTH_LONG).show();
    			break;
    		
    		default:
    			break;
    	}
    }
    
}
