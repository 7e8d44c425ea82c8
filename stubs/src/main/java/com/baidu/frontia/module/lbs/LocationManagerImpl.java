// Stand-in for the Baidu Frontia SDK's location manager (com.baidu.frontia.module.lbs.LocationManagerImpl).
// The current location comes from the Baidu location stand-in (com.baidu.location.LocationClient,
// fed by system properties); without a fix the listener gets onFailure. The Frontia cloud that
// knows other users and places is not here: they come from the JSON file that the system property
// frontia.lbs.data names, {"radius": metres, "users": [...], "pois": [...]} (see README), and the
// near ones are those within the radius of the current location, in the file's order; users are
// paged (page from 0, size records a page). With no file named there are none.
package com.baidu.frontia.module.lbs;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LocationManagerImpl {
	public static final int ERROR_NO_LOCATION = 1;
	public static final int ERROR_NO_DATA = 2;

	private final Context context;

	public LocationManagerImpl(Context context) {
		this.context = context;
	}

	public void setApiKey(String apiKey) {
	}

	public void getCurrentLocation(final LbsQueryTask.LbsQueryListener listener) {
		query(null, 0, 0, listener);
	}

	public void getNearUsers(int page, int size, final LbsQueryTask.LbsQueryListener listener) {
		query("users", page, size, listener);
	}

	public void getNearPOIs(final LbsQueryTask.LbsQueryListener listener) {
		query("pois", 0, Integer.MAX_VALUE, listener);
	}

	/** Takes a fix, then answers the current location (kind null) or one page of the near records of the kind. */
	private void query(final String kind, final int page, final int size, final LbsQueryTask.LbsQueryListener listener) {
		final LocationClient client = new LocationClient(context);
		client.registerLocationListener(new BDLocationListener() {
			public void onReceiveLocation(BDLocation bd) {
				client.stop();
				if (bd == null || bd.getCity() == null) {
					listener.onFailure(ERROR_NO_LOCATION, "no location fix");
					return;
				}
				if (kind == null) {
					Location location = new Location();
					location.province = bd.getProvince();
					location.city = bd.getCity();
					location.district = bd.getDistrict();
					location.street = bd.getStreet();
					location.streetNumber = bd.getStreetNumber();
					listener.onSuccess(location);
					return;
				}
				List found;
				try {
					found = near(kind, bd.getLatitude(), bd.getLongitude());
				} catch (Exception e) {
					listener.onFailure(ERROR_NO_DATA, String.valueOf(e));
					return;
				}
				int from = (int) Math.min((long) page * size, found.size());
				listener.onSuccess(new ArrayList(found.subList(from, (int) Math.min((long) from + size, found.size()))));
			}

			public void onReceivePoi(BDLocation bd) {
			}
		});
		client.start();
	}

	/** The users (NearUser) or pois (POI, with its distance) of the data file within its radius of the position. */
	private static List near(String kind, double latitude, double longitude) throws Exception {
		List found = new ArrayList();
		String file = System.getProperty("frontia.lbs.data");
		if (file == null) {
			return found;
		}
		JSONObject data = new JSONObject(new String(Files.readAllBytes(Paths.get(file)), "UTF-8"));
		JSONArray records = data.optJSONArray(kind);
		for (int i = 0; records != null && i < records.length(); i++) {
			JSONObject r = records.getJSONObject(i);
			float[] distance = new float[1];
			android.location.Location.distanceBetween(latitude, longitude, r.getDouble("latitude"), r.getDouble("longitude"), distance);
			if (distance[0] > data.getDouble("radius")) {
				continue;
			}
			if (kind.equals("users")) {
				NearUser user = new NearUser();
				user.id = r.getString("id");
				user.lattitude = r.getDouble("latitude");
				user.longitude = r.getDouble("longitude");
				user.province = r.optString("province");
				user.city = r.optString("city");
				user.district = r.optString("district");
				user.street = r.optString("street");
				user.streetNumber = r.optString("streetNumber");
				found.add(user);
			} else {
				POI poi = new POI();
				poi.name = r.getString("name");
				poi.address = r.optString("address");
				poi.type = r.optString("type");
				poi.telephone = r.optString("telephone");
				poi.zipCode = r.optString("zipCode");
				poi.cp = r.optString("cp");
				poi.lattitude = r.getDouble("latitude");
				poi.longitude = r.getDouble("longitude");
				poi.distance = Math.round(distance[0]);
				found.add(poi);
			}
		}
		return found;
	}
}
