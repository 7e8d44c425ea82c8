// Stand-in for Baidu's push SDK (com.baidu.android.pushservice.PushManager): a push service that
// is not here, so no message ever arrives. startWork binds the app and starts the work,
// stopWork/resumeWork stop and resume it. The state is kept in the shared preferences file
// "push_service" (PREFS): boolean "bound" (what com.zy.utils.CommonUtils.isPushBound reads) and
// boolean "working".
package com.baidu.android.pushservice;

import android.app.Activity;
import android.content.Context;

public class PushManager {
	public static final String PREFS = "push_service";

	public static void startWork(Context context, int loginType, String apiKey) {
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
				.putBoolean("bound", true).putBoolean("working", true).commit();
	}

	public static void resumeWork(Context context) {
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
				.putBoolean("working", true).commit();
	}

	public static void stopWork(Context context) {
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
				.putBoolean("working", false).commit();
	}

	public static void activityStarted(Activity activity) {
	}

	public static void activityStoped(Activity activity) {
	}
}
