package com.zy.ui;

import android.app.Activity;
import android.app.Application;

import com.baidu.location.LocationClient;

import java.util.ArrayList;
import java.util.List;

/**
 * The application: the shared location client, the screens of a multi-step flow (closed together
 * by finishAll) and the payment screen's result handler, which the WeChat pay callback reaches.
 */
public class MyApplication extends Application {
	private static MyApplication instance;

	public LocationClient locationClient;
	private final List<Activity> activities = new ArrayList<Activity>();
	private OrderPayNewActivity.PayResultHandler payCallback;

	public static MyApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		locationClient = new LocationClient(getApplicationContext());
	}

	/** Registers a screen of the current flow. */
	public void addActivity(Activity activity) {
		if (!activities.contains(activity)) {
			activities.add(activity);
		}
	}

	/** Closes every registered screen that is still open. */
	public void finishAll() {
		for (Activity activity : activities) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		activities.clear();
	}

	public OrderPayNewActivity.PayResultHandler getPayCallback() {
		return payCallback;
	}

	public void setPayCallback(OrderPayNewActivity.PayResultHandler payCallback) {
		this.payCallback = payCallback;
	}
}
