// Stand-in API server: each user's delivery addresses (one default) and the provinces, cities and
// regions of the region picker.
package apiserver;

import static apiserver.Store.enc;
import static apiserver.Store.dec;

import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;

public class AddressApi {

	public static void register(ApiServer server) throws Exception {
		server.store.seed("seed/address.json");
		server.register("getReceiveAddressV2", AddressApi::list);
		server.register("addReceiveAddress", (data, store) -> save(data, store, null));
		server.register("edtReceiveAddress", (data, store) -> save(data, store,
				own(store, store.user(data), data.optString("id"))));
		server.register("delReceiveAddress", AddressApi::delete);
		server.register("getCountryProvinceList", AddressApi::provinces);
		server.register("getProvinceCityList", AddressApi::cities);
		server.register("getCityRegionList", AddressApi::regions);
	}

	static JSONObject own(Store store, JSONObject user, String id) throws Exception {
		JSONObject row = store.find("addresses", "id", id);
		if (row == null || !row.optString("userId").equals(user.optString("id"))) {
			throw new ApiException("No such address");
		}
		return row;
	}

	static String name(Store store, String table, String id) {
		JSONObject row = store.find(table, "id", id);
		return row == null ? "" : row.optString("name");
	}

	static Object list(JSONObject data, Store store) throws Exception {
		JSONObject user = store.user(data);
		JSONArray list = new JSONArray();
		for (JSONObject row : store.where("addresses", "userId", user.optString("id"))) {
			list.put(new JSONObject().put("id", row.optString("id")).put("name", enc(row.optString("name")))
					.put("tel", enc(row.optString("tel"))).put("provinceId", row.optString("provinceId"))
					.put("provinceName", enc(name(store, "provinces", row.optString("provinceId"))))
					.put("cityId", row.optString("cityId")).put("cityName", enc(name(store, "cities", row.optString("cityId"))))
					.put("regionId", row.optString("regionId")).put("regionName", enc(row.optString("regionName")))
					.put("street", enc(row.optString("address"))).put("zip", enc(row.optString("zip")))
					.put("default", row.optString("isDefault")));
		}
		return new JSONObject().put("addrList", list);
	}

	/** Adds (row null) or edits an address; regionId names a region, or a city that has none. */
	static Object save(JSONObject data, Store store, JSONObject row) throws Exception {
		JSONObject user = store.user(data);
		String name = dec(data.optString("name")).trim(), tel = dec(data.optString("tel")).trim();
		String street = dec(data.optString("street")).trim();
		if (name.isEmpty() || tel.isEmpty() || street.isEmpty()) {
			throw new ApiException("Name, phone and street are required");
		}
		JSONObject region = store.find("regions", "id", data.optString("regionId"));
		JSONObject city = store.find("cities", "id", region != null ? region.optString("cityId") : data.optString("regionId"));
		if (city == null) {
			throw new ApiException("Unknown region");
		}
		List<JSONObject> mine = store.where("addresses", "userId", user.optString("id"));
		boolean otherDefault = false;
		for (JSONObject other : mine) {
			otherDefault |= other != row && other.optString("isDefault").equals("1");
		}
		// a user with addresses always has one default
		boolean isDefault = data.optString("default").equals("1") || !otherDefault;
		if (isDefault) {
			for (JSONObject other : mine) {
				other.put("isDefault", "0");
			}
		}
		if (row == null) {
			row = store.insert("addresses", new JSONObject().put("userId", user.optString("id")));
		}
		row.put("name", name).put("tel", tel).put("provinceId", city.optString("provinceId")).put("cityId", city.optString("id"))
				.put("regionId", data.optString("regionId")).put("regionName", data.optString("regionName"))
				.put("address", street).put("zip", dec(data.optString("zip")).trim()).put("isDefault", isDefault ? "1" : "0");
		return new JSONObject().put("id", row.optString("id"));
	}

	/** Deletes one of the user's addresses; when it was the default, the first one left becomes it. */
	static Object delete(JSONObject data, Store store) throws Exception {
		JSONObject user = store.user(data);
		JSONObject row = own(store, user, data.optString("id"));
		store.table("addresses").remove(row);
		List<JSONObject> mine = store.where("addresses", "userId", user.optString("id"));
		if (row.optString("isDefault").equals("1") && !mine.isEmpty()) {
			mine.get(0).put("isDefault", "1");
		}
		return null;
	}

	static Object provinces(JSONObject data, Store store) throws Exception {
		JSONArray list = new JSONArray();
		for (JSONObject row : store.table("provinces")) {
			list.put(new JSONObject().put("id", row.optString("id")).put("name", enc(row.optString("name"))));
		}
		return new JSONObject().put("provinceList", list);
	}

	/** The province's cities; nums = how many regions a city has ("0": the city itself is picked). */
	static Object cities(JSONObject data, Store store) throws Exception {
		JSONArray list = new JSONArray();
		for (JSONObject row : store.where("cities", "provinceId", data.optString("provinceId"))) {
			list.put(new JSONObject().put("id", row.optString("id")).put("name", enc(row.optString("name")))
					.put("nums", String.valueOf(store.where("regions", "cityId", row.optString("id")).size())));
		}
		return new JSONObject().put("cityList", list);
	}

	static Object regions(JSONObject data, Store store) throws Exception {
		JSONArray list = new JSONArray();
		for (JSONObject row : store.where("regions", "cityId", data.optString("cityId"))) {
			list.put(new JSONObject().put("id", row.optString("id")).put("name", enc(row.optString("name"))));
		}
		return new JSONObject().put("regionList", list);
	}
}
