/*
 * Shows a payment result layout and hands its launching intent, and any later intent from
 * onNewIntent, to an object obtained from c.a, with itself as the callback. Incoming requests are
 * only logged. For a response of type 5, its code and message are sent to the application's
 * PayResultHandler, and then the activity finishes.
 */
package com.zy.zy6618.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.tencent.c.b.g.c;
import com.zy.ui.MyApplication;
import com.zy.ui.OrderPayNewActivity;
import com.zy.ui.R;

public class WXPayEntryActivity extends Activity implements com.tencent.c.b.g.b {
	
	private com.tencent.c.b.g.a api;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wxpay_result);
        api = c.a(this, "YOUR_WECHAT_APP_ID");
        api.a(getIntent(), this);
    }

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Updating the stored intent makes later getIntent calls return the newest one.
		setIntent(intent);
        api.a(intent, this);
	}

	@Override
	public void a(com.tencent.c.b.d.a req) {
		Log.d("MicroMsg.WXPayEntryActivity", "onReq, errCode = " + req.b);
	}

	@Override
	public void a(com.tencent.c.b.d.b resp) {
		
		Log.d("MicroMsg.WXPayEntryActivity", "onPayFinish, errCode = " + resp.a);		
		// response type 5 is the payment result
		if(resp.a() == 5){			
			// The handler is fetched from the application object, so the result crosses to another
			// activity; if no handler is set, the result is dropped.
			OrderPayNewActivity.PayResultHandler payHandler = ((MyApplication)this.getApplication()).getPayCallback();			
			if (payHandler != null) {
	    		Message message = payHandler.obtainMessage();
	    		
	    		Bundle data = new Bundle();
	        	message.what = 1;
	        	data.putInt("retCode", resp.a);
	        	data.putString("retMsg", resp.b);
	        	message.setData(data);
	        	
	        	payHandler.sendMessage(message);
	    	}	
			// Only type-5 responses finish the activity, so other response types leave it open.
			finish();
		}
	}
	
}
