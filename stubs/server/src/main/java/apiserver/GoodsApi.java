// Stand-in API server: goods of the three types (1 zero-price, 2 time-limited, 3 seller goods) with
// filters, sorts and paging, the goods detail and reviews, goods favourites and adding to the cart.
package apiserver;

import static apiserver.Store.enc;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONObject;

public class GoodsApi {

	public static void register(ApiServer server) throws Exception {
		server.store.seed("seed/goods.json");
		long now = server.store.now();
		for (JSONObject g : server.store.table("goods")) {
			// begin/end are minutes from the server's start, so the time-limited goods run around now.
			if (g.has("begin")) {
				g.put("timeBegin", Store.formatTime(now + g.getLong("begin") * 60000));
				g.put("timeEnd", Store.formatTime(now + g.getLong("end") * 60000));
			}
			g.put("typeGet", g.optString("payType", "0"));
		}
		server.register("getGoodsListV2", GoodsApi::goodsList);
		server.register("getSellerGoodsListV2", GoodsApi::sellerGoodsList);
		server.register("getGoodsDetailV2", GoodsApi::detail);
		server.register("getGoodsReviewV2", GoodsApi::reviews);
		server.register("setZeroProductFavorite", (data, store) -> favorite(data, store, "zeroId"));
		server.register("setLimitProductFavorite", (data, store) -> favorite(data, store, "limitId"));
		server.register("setSellerGoodsFavorite", (data, store) -> favorite(data, store, "productId"));
		server.register("delMyGoodsFavorite", GoodsApi::deleteFavorite);
		server.register("setMyShoppingCartAdd", GoodsApi::addToCart);
	}

	/** Metres between the goods' seller and the request's curLon/curLat; -1 when either is unknown. */
	static int range(Store store, JSONObject g, JSONObject data) throws Exception {
		return SellerApi.range(data, store.find("sellers", "id", g.optString("sellerId")));
	}

	/** 0 running, 1 not begun, 2 ended (goods without times always run). */
	static int phase(Store store, JSONObject g) throws Exception {
		if (!g.has("timeBegin")) {
			return 0;
		}
		return store.now() < Store.parseTime(g.getString("timeBegin")) ? 1 : store.now() > Store.parseTime(g.getString("timeEnd")) ? 2 : 0;
	}

	/** A group's id is N*10000 and its sub-categories' N*10000+k, as the app's filter header reads them. */
	static boolean inCategory(Store store, JSONObject g, String categoryId) {
		int id = categoryId.matches("\\d+") ? Integer.parseInt(categoryId) : -1, own = g.optInt("categoryId", 0);
		return categoryId.isEmpty() || categoryId.equals(g.optString("categoryId")) || id > 0 && id % 10000 == 0 && own / 10000 == id / 10000;
	}

	static boolean inRange(String from, String to, double value) {
		double begin = from.isEmpty() ? 0 : Double.parseDouble(from), end = to.isEmpty() ? -1 : Double.parseDouble(to);
		return value >= begin && (end < 0 || value <= end);
	}

	/** The goods that the request's type, seller, city, keyword, money/score and booking filters let through. */
	static List<JSONObject> matching(JSONObject data, Store store) throws Exception {
		String type = data.optString("iType"), seller = data.optString("sellerId"), city = data.optString("cityId");
		String keyword = URLDecoder.decode(data.optString("keyInput"), StandardCharsets.UTF_8).trim().toLowerCase();
		int grab = data.optInt("iGrab", 0);
		List<JSONObject> rows = new ArrayList<>();
		for (JSONObject g : store.table("goods")) {
			if ((type.isEmpty() || type.equals("0") || type.equals(g.optString("goodsType")))
					&& (seller.isEmpty() || seller.equals(g.optString("sellerId")))
					// a seller's goods are in its city, so the city counts only for lists across sellers
					&& (city.isEmpty() || !seller.isEmpty() || city.equals(g.optString("cityId")))
					&& g.optString("title").toLowerCase().contains(keyword)
					&& (grab == 0 || phase(store, g) == grab - 1)
					&& !("1".equals(data.optString("noBook")) && "1".equals(g.optString("book")))
					&& inRange(data.optString("moneyBegin"), data.optString("moneyEnd"), g.optDouble("money", 0))
					&& inRange(data.optString("scoreBegin"), data.optString("scoreEnd"), g.optDouble("score", 0))) {
				rows.add(g);
			}
		}
		return rows;
	}

	/** Narrows by category, region (or the nearby distance in metres) and sorts by iSort. */
	static List<JSONObject> filtered(List<JSONObject> rows, JSONObject data, Store store) throws Exception {
		String category = data.optString("categoryId"), region = data.optString("regionId");
		int nearby = data.optString("nearbyRange").matches("\\d+") ? data.getInt("nearbyRange") : -1;
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject g : rows) {
			int range = range(store, g, data);
			if (inCategory(store, g, category) && (region.isEmpty() || region.equals(g.optString("regionId")))
					&& (nearby < 0 || range >= 0 && range <= nearby)) {
				out.add(new JSONObject(g.toString()).put("range", range < 0 ? "" : String.valueOf(range)));
			}
		}
		// 0 newest, 1 nearest, 2 lowest price, 3 most joined
		switch (data.optInt("iSort", 0)) {
		case 1: out.sort((a, b) -> Integer.compare(a.optInt("range", Integer.MAX_VALUE), b.optInt("range", Integer.MAX_VALUE))); break;
		case 2: Store.sortBy(out, "money", false); break;
		case 3: Store.sortBy(out, "numsJoin", true); break;
		default: Store.sortBy(out, "id", true);
		}
		return out;
	}

	/** The filter lists: categories (with their sub-categories) and the city's regions, counted over the rows. */
	static void putCategoryRegion(JSONObject out, List<JSONObject> rows, JSONObject data, Store store) throws Exception {
		if (!"1".equals(data.optString("getCategoryRegion"))) {
			out.put("categoryList", new JSONArray()).put("regionList", new JSONArray());
			return;
		}
		JSONArray categories = new JSONArray(), regions = new JSONArray();
		for (JSONObject group : store.where("categories", "parentId", "")) {
			JSONArray children = new JSONArray();
			for (JSONObject sub : store.where("categories", "parentId", group.getString("id"))) {
				children.put(new JSONObject().put("id", sub.getString("id")).put("name", enc(sub.getString("name")))
						.put("nums", String.valueOf(count(rows, store, sub.getString("id"), null))));
			}
			categories.put(new JSONObject().put("id", group.getString("id")).put("name", enc(group.getString("name")))
					.put("nums", String.valueOf(count(rows, store, group.getString("id"), null))).put("children", children));
		}
		for (JSONObject r : store.where("regions", "cityId", data.optString("cityId"))) {
			regions.put(new JSONObject().put("id", r.getString("id")).put("name", enc(r.getString("name")))
					.put("nums", String.valueOf(count(rows, store, "", r.getString("id")))).put("children", new JSONArray()));
		}
		out.put("categoryList", categories).put("regionList", regions);
	}

	static int count(List<JSONObject> rows, Store store, String category, String region) {
		int n = 0;
		for (JSONObject g : rows) {
			n += inCategory(store, g, category) && (region == null || region.equals(g.optString("regionId"))) ? 1 : 0;
		}
		return n;
	}

	/** A list row; typeGoods is the app's 0 zero-price, 1 time-limited, 2 seller goods. */
	static JSONObject row(JSONObject g) throws Exception {
		return Store.pick(g, "id", "image", "score", "price", "money", "freight", "range", "typeGet", "timeBegin", "timeEnd",
				"book", "numsLimit", "numsLeave", "numsJoin").put("title", enc(g.optString("title")))
				.put("typeGoods", String.valueOf(g.optInt("goodsType", 3) - 1));
	}

	static Object goodsList(JSONObject data, Store store) throws Exception {
		List<JSONObject> all = matching(data, store), rows = filtered(all, data, store);
		JSONObject out = new JSONObject();
		putCategoryRegion(out, all, data, store);
		JSONArray list = new JSONArray();
		JSONArray page = Store.page(rows, data);
		for (int i = 0; i < page.length(); i++) {
			list.put(row(page.getJSONObject(i)));
		}
		return out.put("timeServer", Store.formatTime(store.now())).put("dataCount", String.valueOf(rows.size())).put("goodsList", list);
	}

	/** Seller goods grouped by seller: each seller with its first two goods and its count. */
	static Object sellerGoodsList(JSONObject data, Store store) throws Exception {
		JSONObject query = new JSONObject(data.toString()).put("iType", "3").put("sellerId", "").put("keyInput", "");
		List<JSONObject> all = matching(query, store);
		Map<String, List<JSONObject>> bySeller = new LinkedHashMap<>();
		for (JSONObject g : filtered(all, query, store)) {
			bySeller.computeIfAbsent(g.getString("sellerId"), k -> new ArrayList<>()).add(g);
		}
		List<JSONObject> sellers = new ArrayList<>();
		for (Map.Entry<String, List<JSONObject>> e : bySeller.entrySet()) {
			JSONObject s = store.find("sellers", "id", e.getKey());
			JSONArray goods = new JSONArray();
			for (JSONObject g : e.getValue().subList(0, Math.min(2, e.getValue().size()))) {
				goods.put(row(g));
			}
			sellers.add(new JSONObject().put("id", e.getKey()).put("title", enc(s == null ? "" : s.optString("name")))
					.put("range", e.getValue().get(0).optString("range")).put("dataCount", String.valueOf(e.getValue().size()))
					.put("goodsList", goods));
		}
		JSONObject out = new JSONObject();
		putCategoryRegion(out, all, query, store);
		return out.put("dataCount", String.valueOf(sellers.size())).put("sellerList", Store.page(sellers, data));
	}

	static Object detail(JSONObject data, Store store) throws Exception {
		JSONObject g = store.get("goods", "id", data.optString("goodsId"), "Goods not found");
		JSONObject s = store.find("sellers", "id", g.optString("sellerId")), user = store.signedIn(data);
		s = s == null ? new JSONObject() : s;
		JSONObject out = Store.pick(g, "imgList", "money", "score", "price", "freight", "attribList", "refundAnyTime", "refundExpired",
				"payType", "sellerId", "numsLeave", "arrivePay");
		if (g.has("timeBegin")) {
			out.put("timeBegin", g.getString("timeBegin")).put("timeEnd", g.getString("timeEnd"));
		}
		int range = range(store, g, data);
		return out.put("title", enc(g.optString("title"))).put("profile", enc(g.optString("profile")))
				.put("content", enc(g.optString("content"))).put("buyHint", enc(g.optString("buyHint")))
				.put("favorite", user != null && FavoriteApi.find(store, user.getString("id"), "goods", g.getString("id")) != null ? "1" : "0")
				.put("sellerName", enc(s.optString("name"))).put("sellerAddr", enc(s.optString("address")))
				.put("sellerLon", enc(s.optString("lon", "0"))).put("sellerLat", s.optString("lat", "0"))
				.put("sellerRange", range < 0 ? "" : String.valueOf(range)).put("sellerTel", s.optString("tel"))
				.put("sellerFavour", enc(s.optString("favour"))).put("timeServer", Store.formatTime(store.now()))
				.put("numsJoine", g.optString("numsJoin", "0")).put("goodsType", String.valueOf(g.optInt("goodsType", 3) - 1));
	}

	/** The goods' reviews (goodsReviews rows) with the score summary; bImage "1" keeps those with pictures. */
	static Object reviews(JSONObject data, Store store) throws Exception {
		List<JSONObject> rows = new ArrayList<>();
		int[] stars = new int[6];
		double sum = 0;
		for (JSONObject r : store.where("goodsReviews", "goodsId", data.optString("goodsId"))) {
			stars[Math.max(0, Math.min(5, r.optInt("score")))]++;
			sum += r.optInt("score");
			if (!"1".equals(data.optString("bImage")) || r.optJSONArray("imgList") != null && r.getJSONArray("imgList").length() > 0) {
				rows.add(r);
			}
		}
		int all = stars[1] + stars[2] + stars[3] + stars[4] + stars[5];
		Store.sortBy(rows, "id", true);
		JSONArray list = new JSONArray();
		JSONArray page = Store.page(rows, data);
		for (int i = 0; i < page.length(); i++) {
			JSONObject r = page.getJSONObject(i), u = store.find("users", "id", r.optString("userId"));
			list.put(Store.pick(r, "id", "score", "time", "replayTime").put("imgList", r.optJSONArray("imgList") == null ? new JSONArray() : r.get("imgList"))
					.put("user", u == null ? "" : u.optString("nick")).put("level", u == null ? "0" : u.optString("level", "0"))
					.put("content", enc(r.optString("content"))).put("sellerReplay", enc(r.optString("sellerReplay"))));
		}
		return new JSONObject().put("score", all == 0 ? "0" : String.format("%.1f", sum / all)).put("numsAll", String.valueOf(all))
				.put("numsOne", String.valueOf(stars[1])).put("numsTwo", String.valueOf(stars[2])).put("numsThree", String.valueOf(stars[3]))
				.put("numsFour", String.valueOf(stars[4])).put("numsFive", String.valueOf(stars[5]))
				.put("dataCount", String.valueOf(rows.size())).put("reviewList", list);
	}

	static Object favorite(JSONObject data, Store store, String key) throws Exception {
		JSONObject user = store.user(data), g = store.get("goods", "id", data.optString(key), "Goods not found");
		FavoriteApi.add(store, user.getString("id"), "goods", g.getString("id"));
		return null;
	}

	static Object deleteFavorite(JSONObject data, Store store) throws Exception {
		JSONObject f = FavoriteApi.find(store, store.user(data).getString("id"), "goods", data.optString("goodsId"));
		if (f == null) {
			throw new ApiException("Not in your favourites");
		}
		store.table("favorites").remove(f);
		return null;
	}

	/** Adds to the user's cart line of the goods (one line a goods), within the stock ("-1" unlimited). */
	static Object addToCart(JSONObject data, Store store) throws Exception {
		JSONObject user = store.user(data), g = store.get("goods", "id", data.optString("goodsId"), "Goods not found");
		JSONObject line = null;
		for (JSONObject l : store.where("goodsCart", "userId", user.getString("id"))) {
			line = l.optString("goodsId").equals(g.getString("id")) ? l : line;
		}
		int nums = data.optInt("numsBuy", 0) + (line == null ? 0 : line.optInt("numsBuy")), leave = g.optInt("numsLeave", 0);
		if (data.optInt("numsBuy", 0) < 1 || leave >= 0 && nums > leave) {
			throw new ApiException("Only " + leave + " left");
		}
		if (line == null) {
			line = store.insert("goodsCart", new JSONObject().put("userId", user.getString("id")).put("goodsId", g.getString("id"))
					.put("sellerId", g.optString("sellerId")).put("attribId", data.optString("attribId", "0")));
		}
		line.put("numsBuy", String.valueOf(nums));
		return null;
	}
}
