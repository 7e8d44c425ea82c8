// Stand-in for the Baidu location SDK's client (com.baidu.location.LocationClient): a device.
// On start() and, while started, on requestLocation() it reports to every registered listener, on
// the main thread, the position and address that the system properties baidu.location.longitude,
// baidu.location.latitude, baidu.location.province, baidu.location.city, baidu.location.district,
// baidu.location.street and baidu.location.streetNumber give. With no city set the report has a
// null getCity(), which the callers treat as no fix.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean started;
	private boolean reportPending;

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	public void start() {
		started = true;
		postReport();
	}

	public void stop() {
		started = false;
	}

	/** Reports again while the client is started; a stopped client reports nothing. */
	public void requestLocation() {
		if (started) {
			postReport();
		}
	}

	private void postReport() {
		if (reportPending) {
			return;
		}
		reportPending = true;
		handler.post(new Runnable() {
			public void run() {
				reportPending = false;
				BDLocation location = readLocation();
				for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
					listener.onReceiveLocation(location);
				}
			}
		});
	}

	static BDLocation readLocation() {
		return new BDLocation(number("longitude"), number("latitude"), text("province"),
				System.getProperty("baidu.location.city"), text("district"), text("street"),
				text("streetNumber"));
	}

	private static String text(String name) {
		return System.getProperty("baidu.location." + name, "");
	}

	private static double number(String name) {
		try {
			return Double.parseDouble(System.getProperty("baidu.location." + name, "0"));
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
