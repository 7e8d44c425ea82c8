// Stand-in for the WeChat open SDK's API object, under the renamed name the code uses
// (com.tencent.c.b.g.a): billing. Registering the app succeeds. No WeChat app is here, so no
// result ever arrives on its own: a(Intent, handler) hands on only a response that the intent
// itself carries (int extras "wx.type", "wx.errCode", String extra "wx.errStr"), which only a
// test's own call can send; without "wx.errCode" it is -2, cancelled (not paid). A request that
// the app sends, b(req), is taken by no WeChat app: it answers false.
package com.tencent.c.b.g;

import android.content.Intent;

public class a {
	private String appId;

	a(String appId) {
		this.appId = appId;
	}

	/** Registers the app with WeChat; always succeeds. */
	public boolean a(String appId) {
		this.appId = appId;
		return true;
	}

	public boolean a(Intent intent, b handler) {
		if (intent == null || !intent.hasExtra("wx.type")) {
			return false;
		}
		com.tencent.c.b.d.b resp = new com.tencent.c.b.d.b(intent.getIntExtra("wx.type", 0));
		resp.a = intent.getIntExtra("wx.errCode", -2);
		resp.b = intent.getStringExtra("wx.errStr");
		handler.a(resp);
		return true;
	}

	/** Sends a request (such as a pay request) to the WeChat app, which is not here: false. */
	public boolean b(com.tencent.c.b.d.a req) {
		return false;
	}
}
