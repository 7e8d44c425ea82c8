// Stand-in for Baidu's statistics SDK (com.baidu.mobstat.StatService): an analytics service that
// is not here. The calls run and nothing is sent anywhere.
package com.baidu.mobstat;

import android.content.Context;

public class StatService {
	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
