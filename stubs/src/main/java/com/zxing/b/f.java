// Stand-in for the scanner library's inactivity timer, under the renamed name the code uses
// (com.zxing.b.f): it closes the scanner screen after five minutes without a scan. a() marks
// activity (restarts the wait), b() shuts the timer down.
package com.zxing.b;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class f {
	private static final long INACTIVITY_MS = 5 * 60 * 1000L;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable finisher;

	public f(final Activity activity) {
		finisher = new Runnable() {
			public void run() {
				activity.finish();
			}
		};
		a();
	}

	public void a() {
		handler.removeCallbacks(finisher);
		handler.postDelayed(finisher, INACTIVITY_MS);
	}

	public void b() {
		handler.removeCallbacks(finisher);
	}
}
