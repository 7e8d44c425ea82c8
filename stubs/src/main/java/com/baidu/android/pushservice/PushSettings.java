// Stand-in for Baidu's push SDK settings (com.baidu.android.pushservice.PushSettings).
package com.baidu.android.pushservice;

import android.content.Context;

public class PushSettings {
	static boolean debugMode;

	public static void enableDebugMode(Context context, boolean enabled) {
		debugMode = enabled;
	}
}
