/*
 * Dialog button handler that leaves the mall detail screen for the shopping cart activity,
 * whichever button was pressed.
 */
package com.zy.zy6618.mall;

import android.content.DialogInterface;
import android.content.Intent;

import com.zy.zy6618.person.MyShopCartActivity;

//打开购物车的Listener
class CartOpenDialogListener implements DialogInterface.OnClickListener{
	
	final MallDetailActivity activity;

	CartOpenDialogListener(MallDetailActivity mallDetailActivity){
		this.activity = mallDetailActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
    	//页面跳转
    	Intent intent = new Intent(activity,MyShopCartActivity.class);
    	intent.putExtra("page", 1);
    	// The detail activity is not finished here, and the cart screen receives the page extra 1.
    	activity.startActivity(intent);
	}

}
