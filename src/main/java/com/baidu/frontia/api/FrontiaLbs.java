/*
 * Gives the app one shared entry point for location services: the current address, nearby app
 * users by page, and nearby POIs. The instance is created once, behind a double-checked lock, and
 * owns one LocationManagerImpl. init must pass the API key to that manager before queries are
 * useful. Each query wraps the caller's typed listener in a fresh adapter and hands the adapter's
 * LbsQueryListener to the manager. The adapter turns the manager's raw result objects into the
 * public wrapper types from FrontiaLbsListener and passes failure codes through unchanged.
 */
package com.baidu.frontia.api;

import android.content.Context;

import com.baidu.frontia.framework.IModule;
import com.baidu.frontia.module.lbs.LbsQueryTask.LbsQueryListener;
import com.baidu.frontia.module.lbs.LocationManagerImpl;
import com.baidu.frontia.module.lbs.Location;
import com.baidu.frontia.module.lbs.NearUser;
import com.baidu.frontia.module.lbs.POI;

import java.util.ArrayList;
import java.util.List;

/*
 * Desc			LBS模块主接口，管理地理位置功能如：获取用户地理位置、获取附近的Frontia用户、获取附近的POI等
 */
public class FrontiaLbs implements IModule {
	/**
	 * volatile lets a thread that skips the lock in newInstance see a fully built instance, not
	 * one that is still half-constructed.
	 */
	private static volatile FrontiaLbs instance = null;
	private static final String LOCATION_LOCK = "FrontiaLocation";

	private LocationManagerImpl locationManager = null;

	/**
	 * A null context returns null and creates nothing. The context is used only on the first
	 * successful call; later calls return the existing instance and ignore their argument.
	 */
	public static FrontiaLbs newInstance(Context context) {
		if (context == null)
			return null;
		if (instance == null) {
			// The second null check inside the lock keeps two threads that both passed the first
			// check from each building an instance.
			synchronized (LOCATION_LOCK) {
				if (instance == null) {
					instance = new FrontiaLbs(context);
				}
			}
		}
		return instance;
	}

	private FrontiaLbs(Context context) {
		locationManager = new LocationManagerImpl(context);
	}

	/**
	 * 
	 * @Title: getCurrentLocation
	 * @Description: 获取当前地理位置，异步返回具体信息内容
	 * @param listener
	 *            获取Frontia用户地理位置的返回接口
	 */
	public void getCurrentLocation(
			FrontiaLbsListener.GetCurrentLocationListener listener) {
		// A new adapter on every call keeps each request's listener apart, so calls that overlap
		// do not share callbacks.
		CurrentLocationAdapter adapter = new CurrentLocationAdapter(
				listener);
		locationManager.getCurrentLocation(adapter.getQueryListener());
	}

	/**
	 * 
	 * @Title: getNearFrontiaUsers
	 * @Description: 获取附近的Frontia用户
	 * @param page
	 *            页面的index
	 * @param size
	 *            页面的大小,一页有多少条记录
	 * @param listener
	 *            获取附近的Frontia用户的返回接口
	 */
	public void getNearFrontiaUsers(int page, int size,
			FrontiaLbsListener.GetNearUsersListener listener) {
		NearUsersAdapter adapter = new NearUsersAdapter(listener);
		// page and size go to the manager unchanged; no range check is done here.
		locationManager.getNearUsers(page, size,
				adapter.getQueryListener());
	}

	/**
	 * 
	 * @Title: getNearPOIs
	 * @Description: 获取附近的Pois信息接口
	 * @param listener
	 *            获取附近的POIs的返回接口
	 */
	public void getNearPOIs(FrontiaLbsListener.GetNearPOIsListener listener) {
		NearPOIsAdapter adapter = new NearPOIsAdapter(listener);
		locationManager.getNearPOIs(adapter.getQueryListener());
	}

	/**
	 * Bridges the manager's untyped callback to GetCurrentLocationListener. The listener is not
	 * checked for null, so a null one fails only when a result arrives.
	 */
	class CurrentLocationAdapter {
		FrontiaLbsListener.GetCurrentLocationListener locationListener = null;

		public CurrentLocationAdapter(
				FrontiaLbsListener.GetCurrentLocationListener listener) {
			locationListener = listener;
		}

		/**
		 * This field initializer runs before the constructor body, but it reads locationListener
		 * only when a callback fires, by which time the field is set.
		 */
		private LbsQueryListener queryListener = new LbsQueryListener() {

			public void handleLocation(Location location) {
				FrontiaLbsListener.FrontiaLocation frontiaLocation = new FrontiaLbsListener.FrontiaLocation(
						location);
				locationListener.onSuccess(frontiaLocation);
			}

			@Override
			public void onFailure(int code, String errorMessage) {
				locationListener.onFailure(code, errorMessage);
			}

			@Override
			public void onSuccess(Object object) {
				// The manager must deliver a Location here; any other type throws
				// ClassCastException before the caller's listener is reached.
				handleLocation((Location) object);
			}

		};

		public LbsQueryListener getQueryListener() {
			return this.queryListener;
		}
	}

	class NearUsersAdapter {
		FrontiaLbsListener.GetNearUsersListener usersListener = null;

		public NearUsersAdapter(FrontiaLbsListener.GetNearUsersListener listener) {
			usersListener = listener;
		}

		private LbsQueryListener queryListener = new LbsQueryListener() {

			public void handleNearUsers(List nearUsers) {
				List<FrontiaLbsListener.FrontiaNearUser> users = new ArrayList<FrontiaLbsListener.FrontiaNearUser>();
				// The raw list is cast to List<NearUser> without a check, so a wrong element type
				// fails inside the loop. An empty list gives the caller an empty list.
				for (NearUser nearUser : (List<NearUser>) nearUsers) {
					users.add(new FrontiaLbsListener.FrontiaNearUser(nearUser));
				}
				usersListener.onSuccess(users);
			}

			public void onFailure(int code, String message) {
				usersListener.onFailure(code, message);
			};

			@Override
			public void onSuccess(Object object) {
				handleNearUsers((List) object);
			}
		};

		public LbsQueryListener getQueryListener() {
			return this.queryListener;
		}
	}

	class NearPOIsAdapter {
		FrontiaLbsListener.GetNearPOIsListener poisListener = null;

		public NearPOIsAdapter(FrontiaLbsListener.GetNearPOIsListener listener) {
			poisListener = listener;
		}

		private LbsQueryListener queryListener = new LbsQueryListener() {

			public void handlePOIs(List pois) {
				List<FrontiaLbsListener.FrontiaPOI> frontiaPois = new ArrayList<FrontiaLbsListener.FrontiaPOI>();
				// Same conversion as for near users: each POI gets its own FrontiaPOI in the same
				// order, and an empty input gives an empty output.
				for (POI poi : (List<POI>) pois) {
					frontiaPois.add(new FrontiaLbsListener.FrontiaPOI(poi));
				}
				poisListener.onSuccess(frontiaPois);
			}

			public void onFailure(int code, String message) {
				poisListener.onFailure(code, message);
			};

			@Override
			public void onSuccess(Object object) {
				handlePOIs((List) object);
			}
		};

		public LbsQueryListener getQueryListener() {
			return this.queryListener;
		}
	}

	@Override
	public void init(String key) {
		// The key is only stored on the manager; nothing here checks it.
		locationManager.setApiKey(key);
	}

}
