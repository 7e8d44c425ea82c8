/*
 * Dialog button handler that finishes the order pay screen, whichever button it is attached to.
 */
package com.zy.ui;

import android.content.DialogInterface;

class OrderPayExitListener implements DialogInterface.OnClickListener {
	final OrderPayNewActivity orderPayActivity;
    
    OrderPayExitListener(OrderPayNewActivity activity){
        orderPayActivity = activity;
    }

	public void onClick(DialogInterface dialog, int which) {
		orderPayActivity.finish();
	}
}
