// Stand-in for the Baidu Frontia SDK's location manager (com.baidu.frontia.module.lbs.LocationManagerImpl).
// The current location comes from the Baidu location stand-in (com.baidu.location.LocationClient,
// fed by system properties); without a fix the listener gets onFailure. The Frontia cloud that
// knows other users and places is not here: near users and near POIs are empty lists.
package com.baidu.frontia.module.lbs;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;

import java.util.ArrayList;

public class LocationManagerImpl {
	public static final int ERROR_NO_LOCATION = 1;

	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());

	public LocationManagerImpl(Context context) {
		this.context = context;
	}

	public void setApiKey(String apiKey) {
	}

	public void getCurrentLocation(final LbsQueryTask.LbsQueryListener listener) {
		final LocationClient client = new LocationClient(context);
		client.registerLocationListener(new BDLocationListener() {
			public void onReceiveLocation(BDLocation bd) {
				client.stop();
				if (bd == null || bd.getCity() == null) {
					listener.onFailure(ERROR_NO_LOCATION, "no location fix");
					return;
				}
				Location location = new Location();
				location.province = bd.getProvince();
				location.city = bd.getCity();
				location.district = bd.getDistrict();
				location.street = bd.getStreet();
				location.streetNumber = bd.getStreetNumber();
				listener.onSuccess(location);
			}

			public void onReceivePoi(BDLocation bd) {
			}
		});
		client.start();
	}

	public void getNearUsers(int page, int size, final LbsQueryTask.LbsQueryListener listener) {
		answerEmpty(listener);
	}

	public void getNearPOIs(final LbsQueryTask.LbsQueryListener listener) {
		answerEmpty(listener);
	}

	private void answerEmpty(final LbsQueryTask.LbsQueryListener listener) {
		handler.post(new Runnable() {
			public void run() {
				listener.onSuccess(new ArrayList());
			}
		});
	}
}
