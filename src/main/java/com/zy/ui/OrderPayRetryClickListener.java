/*
 * Dialog button handler for the poll-timeout alert. It finishes the order pay screen with
 * RESULT_CANCELED, reaching the screen through its poll handler.
 */
package com.zy.ui;

import android.app.Activity;
import android.content.DialogInterface;

class OrderPayRetryClickListener implements DialogInterface.OnClickListener {
	final OrderPayStatusPollHandler statusHandler;

    OrderPayRetryClickListener(OrderPayStatusPollHandler handler){
    	statusHandler = handler;
    }
	public void onClick(DialogInterface dialog, int which) {
		statusHandler.orderPayActivity.finishWithResult(Activity.RESULT_CANCELED);
	}
}
