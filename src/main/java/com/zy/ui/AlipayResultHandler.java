/*
 * Turns the raw payment result string carried in msg.obj into an AlipayResult. For what 1 or 2, it
 * starts status polling on success and otherwise toasts the result's message.
 */
package com.zy.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.zy.zy6618.crypto.AlipayResult;

class AlipayResultHandler extends Handler {
	final OrderPayNewActivity orderPayActivity;
    
    AlipayResultHandler(OrderPayNewActivity activity){
        orderPayActivity = activity;
    }
 
	@Override
    public void handleMessage(Message msg) {
		AlipayResult result = new AlipayResult((String) msg.obj);
		switch (msg.what) {
			case 1:
			case 2:
				if (result.isSuccess()) {
					orderPayActivity.startPayPolling();
				}
				else {
					// 其他状态值则为支付失败
					Toast.makeText(orderPayActivity, result.getMessage(), Toast.LENGTH_SHORT).show();
				}
			default:
				break;
		}
    }
}
