// Stand-in API server: local sellers (list with category, region, nearby, keyword, price and favour filters and
// sorts; detail with "others also saw"), their album categories and photos, their reviews and seller favourites.
package apiserver;

import static apiserver.Store.enc;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;

public class SellerApi {

	public static void register(ApiServer server) {
		server.store.seed("seed/seller.json");
		server.register("getSellerListV2", SellerApi::list);
		server.register("getSellerDetailV2", SellerApi::detail);
		server.register("getSellerReviewV2", SellerApi::reviews);
		server.register("getSellerAlbumCategory", SellerApi::albumCategories);
		server.register("getSellerAlbum", SellerApi::album);
		server.register("setSellerFavorite", (data, store) -> favorite(data, store, true));
		server.register("delSellerFavorite", (data, store) -> favorite(data, store, false));
	}

	/** Metres from the request's curLon/curLat to the seller, -1 when either is unknown. */
	static int range(JSONObject data, JSONObject seller) {
		String metres = FavoriteApi.range(data, seller);
		return metres.isEmpty() ? -1 : Integer.parseInt(metres);
	}

	/** The city's sellers that the request's keyword, price, favour, category, region and nearby filters let through. */
	static Object list(JSONObject data, Store store) throws Exception {
		String city = data.optString("cityId"), seller = data.optString("sellerId");
		String keyword = URLDecoder.decode(data.optString("keyInput"), StandardCharsets.UTF_8).trim().toLowerCase();
		String region = data.optString("regionId"), category = data.optString("categoryId");
		int nearby = data.optString("nearbyRange").matches("\\d+") ? data.getInt("nearbyRange") : -1;
		List<JSONObject> inCity = new ArrayList<>(), rows = new ArrayList<>();
		for (JSONObject s : store.table("sellers")) {
			if ((city.isEmpty() || city.equals(s.optString("cityId"))) && (seller.isEmpty() || seller.equals(s.getString("id")))
					&& (s.optString("name") + " " + s.optString("address")).toLowerCase().contains(keyword)
					&& GoodsApi.inRange(data.optString("priceMin"), data.optString("priceMax"), s.optDouble("price", 0))
					&& !("1".equals(data.optString("iFavour")) && s.optString("favour").isEmpty())) {
				inCity.add(s);
				int range = range(data, s);
				if (GoodsApi.inCategory(store, s, category) && (region.isEmpty() || region.equals(s.optString("regionId")))
						&& (nearby < 0 || range >= 0 && range <= nearby)) {
					rows.add(new JSONObject(s.toString()).put("range", range));
				}
			}
		}
		// 0 default, 1 nearest, 2 best rated, 3 lowest price
		switch (data.optInt("iSort", 0)) {
		case 1: rows.sort(java.util.Comparator.comparingInt(r -> r.optInt("range") < 0 ? Integer.MAX_VALUE : r.optInt("range"))); break;
		case 2: Store.sortBy(rows, "score", true); break;
		case 3: Store.sortBy(rows, "price", false); break;
		default: Store.sortBy(rows, "id", false);
		}
		JSONArray list = new JSONArray(), page = Store.page(rows, data);
		for (int i = 0; i < page.length(); i++) {
			JSONObject s = page.getJSONObject(i);
			list.put(Store.pick(s, "id", "image", "price", "score").put("title", enc(s.optString("name")))
					.put("postion", enc(s.optString("address"))).put("posLon", s.optString("lon")).put("posLat", s.optString("lat"))
					.put("range", String.valueOf(Math.max(0, s.getInt("range")))).put("favour", enc(s.optString("favour"))));
		}
		JSONObject out = new JSONObject().put("dataCount", String.valueOf(rows.size())).put("sellerList", list);
		// the filter lists (asked for with getCategoryRegion "1") count the city's sellers
		if ("1".equals(data.optString("getCategoryRegion"))) {
			GoodsApi.putCategoryRegion(out, inCity, data, store);
		}
		return out;
	}

	static Object detail(JSONObject data, Store store) throws Exception {
		JSONObject s = store.get("sellers", "id", data.optString("sellerId"), "No such seller");
		String id = s.getString("id");
		JSONObject user = store.signedIn(data);
		JSONObject out = Store.pick(s, "image", "score", "categoryId", "price").put("title", enc(s.optString("name")))
				.put("imgNums", String.valueOf(store.where("albumPhotos", "sellerId", id).size()))
				.put("workTime", enc(s.optString("workTime"))).put("favour", enc(s.optString("favour")))
				.put("content", enc(s.optString("content"))).put("postion", enc(s.optString("address")))
				.put("posLon", s.optString("lon")).put("posLat", s.optString("lat")).put("tel", enc(s.optString("tel")))
				.put("feature", enc(s.optString("feature"))).put("recomm", enc(s.optString("recomm")))
				.put("favorite", user != null && FavoriteApi.find(store, user.getString("id"), "seller", id) != null ? "1" : "0");
		// others also saw: the best rated other sellers of the same category group (id N*10000) and city, at most four
		JSONObject here = new JSONObject().put("curLon", s.optDouble("lon", 0)).put("curLat", s.optDouble("lat", 0));
		String group = String.valueOf(s.optInt("categoryId") / 10000 * 10000);
		List<JSONObject> others = new ArrayList<>();
		for (JSONObject o : store.where("sellers", "cityId", s.optString("cityId"))) {
			if (!o.getString("id").equals(id) && GoodsApi.inCategory(store, o, group)) {
				others.add(o);
			}
		}
		Store.sortBy(others, "score", true);
		JSONArray saw = new JSONArray();
		for (int i = 0; i < others.size() && i < 4; i++) {
			JSONObject o = others.get(i);
			saw.put(Store.pick(o, "id", "image", "score", "price").put("title", enc(o.optString("name")))
					.put("range", String.valueOf(Math.max(0, range(here, o)))));
		}
		return out.put("sawList", saw);
	}

	/** A seller's reviews, newest first; bImage "1" keeps those with photos; score is the average of all. */
	static Object reviews(JSONObject data, Store store) throws Exception {
		List<JSONObject> all = store.where("sellerReviews", "sellerId", data.optString("sellerId")), rows = new ArrayList<>();
		double sum = 0;
		for (JSONObject r : all) {
			sum += r.optDouble("score", 0);
			JSONArray images = r.optJSONArray("imgList");
			if (!"1".equals(data.optString("bImage")) || images != null && images.length() > 0) {
				rows.add(r);
			}
		}
		rows.sort((a, b) -> b.optString("time").compareTo(a.optString("time")));
		JSONArray list = new JSONArray(), page = Store.page(rows, data);
		for (int i = 0; i < page.length(); i++) {
			JSONObject r = page.getJSONObject(i);
			JSONObject user = store.find("users", "id", r.optString("userId"));
			list.put(Store.pick(r, "id", "score", "time", "replayTime").put("user", user == null ? "" : user.optString("nick"))
					.put("level", user == null ? "" : user.optString("level")).put("content", enc(r.optString("content")))
					.put("imgList", r.has("imgList") ? r.getJSONArray("imgList") : new JSONArray())
					.put("sellerReplay", enc(r.optString("sellerReplay"))));
		}
		String score = all.isEmpty() ? "0" : String.format(java.util.Locale.US, "%.1f", sum / all.size());
		return new JSONObject().put("dataCount", String.valueOf(rows.size())).put("score", score).put("reviewList", list);
	}

	static Object albumCategories(JSONObject data, Store store) throws Exception {
		JSONArray list = new JSONArray();
		for (JSONObject c : store.where("albumCategories", "sellerId", data.optString("sellerId"))) {
			list.put(new JSONObject().put("id", enc(c.getString("id"))).put("name", enc(c.optString("name"))));
		}
		return new JSONObject().put("categoryList", list);
	}

	/** A seller's photos of one album category ("" for all), 20 a page by default. */
	static Object album(JSONObject data, Store store) throws Exception {
		String category = data.optString("categoryId");
		List<JSONObject> rows = new ArrayList<>();
		for (JSONObject p : store.where("albumPhotos", "sellerId", data.optString("sellerId"))) {
			if (category.isEmpty() || category.equals(p.optString("categoryId"))) {
				rows.add(p);
			}
		}
		JSONArray list = new JSONArray(), page = Store.page(rows, data);
		for (int i = 0; i < page.length(); i++) {
			JSONObject p = page.getJSONObject(i);
			list.put(new JSONObject().put("id", enc(p.getString("id"))).put("title", enc(p.optString("title")))
					.put("imgSmall", p.optString("image")).put("imgBig", p.optString("image"))
					.put("categoryId", enc(p.optString("categoryId"))).put("user", enc(p.optString("user")))
					.put("time", enc(p.optString("time"))));
		}
		return new JSONObject().put("dataCount", String.valueOf(rows.size())).put("imgList", list);
	}

	/** Adds or removes the user's favourite of a seller (table favorites, type "seller"). */
	static Object favorite(JSONObject data, Store store, boolean add) throws Exception {
		String userId = store.user(data).getString("id");
		String sellerId = store.get("sellers", "id", data.optString("sellerId"), "No such seller").getString("id");
		store.table("favorites").removeIf(f -> userId.equals(f.optString("userId")) && "seller".equals(f.optString("type"))
				&& sellerId.equals(f.optString("itemId")));
		if (add) {
			store.insert("favorites", new JSONObject().put("userId", userId).put("type", "seller").put("itemId", sellerId)
					.put("time", Store.formatTime(store.now())));
		}
		return null;
	}
}
