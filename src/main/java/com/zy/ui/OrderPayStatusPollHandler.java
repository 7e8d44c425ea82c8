/*
 * Drives payment status polling. When what is 1, each reply is handed to handlePayStatusResponse,
 * and another request is then scheduled until pollCount reaches 15. pollCount is not changed here;
 * OrderPayTimerRunner advances it. Past the limit, the wait dialog is dismissed and a
 * non-cancelable error alert appears whose only button, OK, ends the screen as cancelled.
 */
package com.zy.ui;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

class OrderPayStatusPollHandler extends Handler {
	final OrderPayNewActivity orderPayActivity;
    
    OrderPayStatusPollHandler(OrderPayNewActivity activity){
        orderPayActivity = activity;
    }
 
	@Override
    public void handleMessage(Message msg) {
    	String strResponse = msg.getData().getString("data").trim();

    	switch (msg.what) {
    		case 1:
    			orderPayActivity.handlePayStatusResponse(strResponse);
    			break;
    		default:
    			break;
    	}
		// Example: at pollCount 14 one more request is scheduled; at 15 the alert shows instead.
		if(orderPayActivity.pollCount < 15){
    		// The next status request goes out a second later, without holding up the thread handling this message.
    		postDelayed(new Runnable() {
    			public void run() {
    				orderPayActivity.requestPayStatus();
    			}
    		}, 1000);
    	}
		else{
			if(orderPayActivity.waitDialog != null)
				orderPayActivity.waitDialog.dismiss();
			AlertDialog.Builder builder = new AlertDialog.Builder(orderPayActivity);
			builder.setTitle(orderPayActivity.getString(R.string.Alert_Error));
			builder.setCancelable(false);
			builder.setMessage(orderPayActivity.getString(R.string.OrderPayNew_GetPayStatusErr));
			builder.setPositiveButton(orderPayActivity.getString(R.string.Alert_Ok), new OrderPayRetryClickListener(this));
			builder.show();
		}
    }
}
