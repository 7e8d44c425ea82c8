// Stand-in for Baidu's statistics SDK (com.baidu.mobstat.StatService): an analytics service that
// is not here. It counts the visible screens so that the calls run; nothing is sent anywhere.
package com.baidu.mobstat;

import android.content.Context;

public class StatService {
	private static int resumedPages;

	public static synchronized void onResume(Context context) {
		resumedPages++;
	}

	public static synchronized void onPause(Context context) {
		if (resumedPages > 0) {
			resumedPages--;
		}
	}
}
