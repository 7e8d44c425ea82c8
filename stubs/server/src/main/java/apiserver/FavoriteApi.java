// Stand-in API server: the user's favourite goods, sellers and score products (table favorites, joined with
// goods / sellers / scoreProducts). Adding and removing favourites belong to the detail areas.
package apiserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;

public class FavoriteApi {

	public static void register(ApiServer server) {
		server.register("getMyGoodsFavorite", FavoriteApi::goods);
		server.register("getMySellerFavorite", FavoriteApi::sellers);
		server.register("getUserScoreProductFavorite", FavoriteApi::scoreProducts);
	}

	/** The user's favourites of one type ("goods", "seller", "score"), newest first. */
	static List<JSONObject> favorites(Store store, String userId, String type) {
		List<JSONObject> rows = new ArrayList<>();
		for (JSONObject f : store.where("favorites", "userId", userId)) {
			if (type.equals(f.optString("type"))) {
				rows.add(f);
			}
		}
		Collections.reverse(rows);
		return rows;
	}

	/** The user's favourite of one item, or null. */
	static JSONObject find(Store store, String userId, String type, String itemId) {
		for (JSONObject f : store.where("favorites", "userId", userId)) {
			if (type.equals(f.optString("type")) && itemId.equals(f.optString("itemId"))) {
				return f;
			}
		}
		return null;
	}

	/** Adds the item to the user's favourites unless it is there already. */
	static void add(Store store, String userId, String type, String itemId) throws Exception {
		if (find(store, userId, type, itemId) == null) {
			store.insert("favorites", new JSONObject().put("userId", userId).put("type", type).put("itemId", itemId)
					.put("time", Store.formatTime(store.now())));
		}
	}

	/** Favourite rows whose item still exists, each as {fav, item}. */
	static List<JSONObject> joined(JSONObject data, Store store, String type, String table) throws Exception {
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject f : favorites(store, store.user(data).getString("id"), type)) {
			JSONObject item = store.find(table, "id", f.optString("itemId"));
			if (item != null) {
				out.add(new JSONObject().put("fav", f).put("item", item));
			}
		}
		return out;
	}

	/** The distance in metres from the request's curLon/curLat to a seller, or "" when either is unknown. */
	static String range(JSONObject data, JSONObject seller) {
		double lon = data.optDouble("curLon", 0), lat = data.optDouble("curLat", 0);
		if (seller == null || lon == 0 || lat == 0 || seller.optDouble("lat", 0) == 0) {
			return "";
		}
		double p1 = Math.toRadians(lat), p2 = Math.toRadians(seller.optDouble("lat")), dl = Math.toRadians(seller.optDouble("lon") - lon);
		double a = Math.pow(Math.sin((p2 - p1) / 2), 2) + Math.cos(p1) * Math.cos(p2) * Math.pow(Math.sin(dl / 2), 2);
		return String.valueOf(Math.round(6371000 * 2 * Math.asin(Math.sqrt(a))));
	}

	static Object goods(JSONObject data, Store store) throws Exception {
		List<JSONObject> rows = joined(data, store, "goods", "goods");
		JSONArray list = new JSONArray(), page = Store.page(rows, data);
		for (int i = 0; i < page.length(); i++) {
			JSONObject row = page.getJSONObject(i);
			JSONObject g = row.getJSONObject("item");
			int goodsType = g.optInt("goodsType", 3);
			list.put(Store.pick(g, "image", "price", "money", "score").put("id", g.getString("id")).put("goodsId", g.getString("id"))
					.put("title", Store.enc(g.optString("title"))).put("freight", g.optString("freight", "0"))
					.put("range", range(data, store.find("sellers", "id", g.optString("sellerId"))))
					.put("type", goodsType == 1 ? "0" : goodsType == 3 ? "1" : "2").put("typeGet", g.optString("typeGet", "1"))
					.put("book", g.optString("book", "1")).put("nums", g.optString("numsJoin", "0")).put("time", row.getJSONObject("fav").optString("time")));
		}
		return new JSONObject().put("dataCount", String.valueOf(rows.size())).put("goodsList", list);
	}

	static Object sellers(JSONObject data, Store store) throws Exception {
		List<JSONObject> rows = joined(data, store, "seller", "sellers");
		JSONArray list = new JSONArray(), page = Store.page(rows, data);
		for (int i = 0; i < page.length(); i++) {
			JSONObject row = page.getJSONObject(i);
			JSONObject s = row.getJSONObject("item");
			int fans = 0;
			for (JSONObject f : store.where("favorites", "itemId", s.getString("id"))) {
				fans += "seller".equals(f.optString("type")) ? 1 : 0;
			}
			list.put(Store.pick(s, "image", "price", "score").put("id", s.getString("id")).put("sellerId", s.getString("id"))
					.put("title", Store.enc(s.optString("name"))).put("postion", Store.enc(s.optString("address")))
					.put("range", range(data, s)).put("favour", Store.enc(s.optString("favour")))
					.put("nums", String.valueOf(fans)).put("time", row.getJSONObject("fav").optString("time")));
		}
		return new JSONObject().put("dataCount", String.valueOf(rows.size())).put("sellerList", list);
	}

	static Object scoreProducts(JSONObject data, Store store) throws Exception {
		List<JSONObject> rows = joined(data, store, "score", "scoreProducts");
		JSONArray list = new JSONArray(), page = Store.page(rows, data);
		for (int i = 0; i < page.length(); i++) {
			JSONObject row = page.getJSONObject(i);
			JSONObject p = row.getJSONObject("item");
			list.put(new JSONObject().put("id", p.getString("id")).put("productId", p.getString("id"))
					.put("productName", Store.enc(p.optString("title"))).put("productImage", p.optString("image"))
					.put("money", p.optString("money", "0")).put("score", p.optString("score", "0"))
					.put("nums", p.optString("nums", "0")).put("time", Store.enc(row.getJSONObject("fav").optString("time"))));
		}
		return new JSONObject().put("dataCount", String.valueOf(rows.size())).put("favoriteList", list);
	}
}
