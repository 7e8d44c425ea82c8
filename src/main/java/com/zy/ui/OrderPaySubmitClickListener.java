/*
 * Calls reloadData on the order pay screen when the attached view is clicked.
 */
package com.zy.ui;

import android.view.View;

class OrderPaySubmitClickListener implements View.OnClickListener {
	final OrderPayNewActivity orderPayActivity;
    
    OrderPaySubmitClickListener(OrderPayNewActivity activity){
        orderPayActivity = activity;
    }

	//onClick
	public void onClick(View v) {
    	orderPayActivity.reloadData();
	}
}
