/*
 * On each broadcast received, gets an object from c.a with the context and a null second argument,
 * and passes it the app id string.
 */
package com.zy.zy6618.wxapi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.c.b.g.a;
import com.tencent.c.b.g.c;

public class AppRegister extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		
		// 将该app注册到微信
		a api = c.a(context, null);
		api.a("YOUR_WECHAT_APP_ID");
	}
}
