// Stand-in for the WeChat open SDK's API factory, under the renamed name the code uses
// (com.tencent.c.b.g.c). WeChat is a billing service that is not here; see g.a.
package com.tencent.c.b.g;

import android.content.Context;

public class c {
	public static a a(Context context, String appId) {
		return new a(appId);
	}
}
