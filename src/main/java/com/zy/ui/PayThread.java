/*
 * Runs the payment call on its own thread with the given order string. It then posts the raw
 * result string to orderRetryHandler as a what-1 message.
 */
package com.zy.ui;

import android.os.Message;
import android.util.Log;

import com.alipay.android.app.sdk.AliPay;

class PayThread extends Thread {
	final OrderPayNewActivity orderPayActivity;
    
    private final String orderInfo;
	PayThread(OrderPayNewActivity activity, String info){
        orderPayActivity = activity;
        orderInfo = info;
    }

		public void run() {
			AliPay alipay = new AliPay( orderPayActivity, orderPayActivity.orderRetryHandler);
			
			String result = alipay.pay(orderInfo);
			
			Log.i("PayOnline", "result = "+result);
			
			Message msg = new Message();
			msg.what = 1;
			msg.obj = result;
			orderPayActivity.orderRetryHandler.sendMessage(msg);
		}
    }
