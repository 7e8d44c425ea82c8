// Stand-in API server: the score mall (categories, products with colours/sizes and stock,
// favourites, the score cart, receiving addresses, freight and order confirmation).
package apiserver;

import static apiserver.Store.enc;
import static apiserver.Store.dec;

import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;

public class MallApi {

	public static void register(ApiServer server) {
		server.store.seed("seed/mall.json");
		server.register("getScoreProductCategory", MallApi::categories);
		server.register("getScoreProductList", MallApi::products);
		server.register("getScoreProductDetail", MallApi::detail);
		server.register("setScoreProductFavorite", (data, store) -> favorite(data, store, true));
		server.register("delScoreProductFavorite", (data, store) -> favorite(data, store, false));
		server.register("setScoreShoppingCart", MallApi::addToCart);
		server.register("getScoreShopCart", MallApi::cart);
		server.register("setScoreShopCartNums", MallApi::setCartNums);
		server.register("delScoreShopCart", MallApi::deleteCart);
		server.register("getReceiveAddress", MallApi::addresses);
		server.register("getTransitMoney", MallApi::transitMoney);
		server.register("setScoreOrderConfirm", MallApi::confirmOrder);
	}

	static Object categories(JSONObject data, Store store) throws Exception {
		JSONArray list = new JSONArray();
		for (JSONObject c : store.table("scoreCategories")) {
			list.put(new JSONObject().put("id", c.getString("id")).put("name", enc(c.getString("name"))));
		}
		return new JSONObject().put("categoryList", list);
	}

	/** Filters by category, keyword and score range (scoreEnd -1 = no upper bound), sorts by iSort, pages. */
	static Object products(JSONObject data, Store store) throws Exception {
		String category = data.optString("categoryId");
		String keyword = dec(data.optString("keyInput")).trim().toLowerCase();
		int begin = data.optInt("scoreBegin", 0), end = data.optInt("scoreEnd", -1);
		List<JSONObject> rows = new ArrayList<>();
		for (JSONObject p : store.table("scoreProducts")) {
			int score = p.getInt("score");
			if ((category.isEmpty() || category.equals(p.getString("categoryId")))
					&& p.getString("title").toLowerCase().contains(keyword)
					&& score >= begin && (end < 0 || score <= end)) {
				rows.add(p);
			}
		}
		// 1 recommended (seed order), 2 score low to high, 3 score high to low, 4 newest
		switch (data.optInt("iSort", 1)) {
		case 2: Store.sortBy(rows, "score", false); break;
		case 3: Store.sortBy(rows, "score", true); break;
		case 4: rows.sort((a, b) -> b.optString("time").compareTo(a.optString("time"))); break;
		default: break;
		}
		JSONArray list = new JSONArray(), page = Store.page(rows, data);
		for (int i = 0; i < page.length(); i++) {
			JSONObject p = page.getJSONObject(i);
			list.put(new JSONObject().put("id", p.getString("id")).put("image", p.getString("image"))
					.put("title", enc(p.getString("title"))).put("money", p.getString("money"))
					.put("score", p.getString("score")).put("nums", String.valueOf(stock(p))));
		}
		return new JSONObject().put("dataCount", String.valueOf(rows.size())).put("productList", list);
	}

	static int stock(JSONObject product) throws Exception {
		int n = 0;
		JSONArray attribs = product.getJSONArray("attribList");
		for (int i = 0; i < attribs.length(); i++) {
			n += attribs.getJSONObject(i).getInt("nums");
		}
		return n;
	}

	static JSONObject product(Store store, String id) throws Exception {
		return store.get("scoreProducts", "id", id, "Product not found");
	}

	/** The colour/size line of a product by its sizeId (each line has its own). */
	static JSONObject attrib(JSONObject product, String sizeId) throws Exception {
		JSONArray attribs = product.getJSONArray("attribList");
		for (int i = 0; i < attribs.length(); i++) {
			if (attribs.getJSONObject(i).getString("sizeId").equals(sizeId)) {
				return attribs.getJSONObject(i);
			}
		}
		throw new ApiException("Choose a colour and a size");
	}

	/** The signed-in user, or null for a visitor (a detail page is open to all). */
	static Object detail(JSONObject data, Store store) throws Exception {
		JSONObject p = product(store, data.optString("productId"));
		JSONObject user = store.signedIn(data);
		JSONArray specs = new JSONArray(), attribs = new JSONArray();
		for (int i = 0; i < p.getJSONArray("specList").length(); i++) {
			JSONObject s = p.getJSONArray("specList").getJSONObject(i);
			specs.put(new JSONObject().put("name", enc(s.getString("name"))).put("value", enc(s.getString("value"))));
		}
		for (int i = 0; i < p.getJSONArray("attribList").length(); i++) {
			JSONObject a = p.getJSONArray("attribList").getJSONObject(i);
			attribs.put(new JSONObject().put("sizeId", a.getString("sizeId")).put("colorName", enc(a.getString("colorName")))
					.put("sizeName", enc(a.getString("sizeName"))).put("nums", a.getString("nums")));
		}
		return new JSONObject().put("image", p.getString("image")).put("title", enc(p.getString("title")))
				.put("money", p.getString("money")).put("score", p.getString("score")).put("transit", enc(p.getString("transit")))
				.put("favorite", user != null && FavoriteApi.find(store, user.getString("id"), "score", p.getString("id")) != null ? "1" : "0")
				.put("content", enc(p.getString("content"))).put("specList", specs).put("attribList", attribs);
	}

	static Object favorite(JSONObject data, Store store, boolean add) throws Exception {
		JSONObject user = store.user(data);
		String id = product(store, data.optString("productId")).getString("id");
		if (add) {
			FavoriteApi.add(store, user.getString("id"), "score", id);
			return null;
		}
		JSONObject row = FavoriteApi.find(store, user.getString("id"), "score", id);
		if (row == null) {
			throw new ApiException("The product is not a favourite");
		}
		store.table("favorites").remove(row);
		return null;
	}

	/** Adds to the user's line of the same product, colour and size, within that line's stock. */
	static Object addToCart(JSONObject data, Store store) throws Exception {
		JSONObject user = store.user(data);
		JSONObject p = product(store, data.optString("productId"));
		JSONObject a = attrib(p, data.optString("sizeId"));
		int nums = data.optInt("numsBuy", 0);
		JSONObject line = null;
		for (JSONObject c : store.where("scoreCart", "userId", user.getString("id"))) {
			if (c.getString("productId").equals(p.getString("id")) && c.getString("sizeId").equals(a.getString("sizeId"))) {
				line = c;
			}
		}
		int total = nums + (line == null ? 0 : line.getInt("numsBuy"));
		if (nums <= 0 || total > a.getInt("nums")) {
			throw new ApiException("Not enough in stock");
		}
		if (line == null) {
			store.insert("scoreCart", new JSONObject().put("userId", user.getString("id")).put("productId", p.getString("id"))
					.put("sizeId", a.getString("sizeId")).put("numsBuy", String.valueOf(total)).put("time", Store.formatTime(store.now())));
		} else {
			line.put("numsBuy", String.valueOf(total));
		}
		return null;
	}

	static Object cart(JSONObject data, Store store) throws Exception {
		JSONObject user = store.user(data);
		JSONArray items = new JSONArray();
		for (JSONObject c : store.where("scoreCart", "userId", user.getString("id"))) {
			JSONObject p = product(store, c.getString("productId"));
			JSONObject a = attrib(p, c.getString("sizeId"));
			items.put(new JSONObject().put("id", c.getString("id")).put("productId", p.getString("id"))
					.put("productName", enc(p.getString("title"))).put("productImage", p.getString("image"))
					.put("productMoney", p.getString("money")).put("productPrice", p.getString("score"))
					.put("productColorId", a.getString("colorId")).put("productColorName", enc(a.getString("colorName")))
					.put("productSizeId", a.getString("sizeId")).put("productSizeName", enc(a.getString("sizeName")))
					.put("numsBuy", c.getString("numsBuy")).put("numsAll", a.getString("nums")));
		}
		return new JSONObject().put("itemList", items);
	}

	static JSONObject cartLine(Store store, JSONObject user, String itemId) throws Exception {
		JSONObject line = store.find("scoreCart", "id", itemId);
		if (line == null || !line.getString("userId").equals(user.getString("id"))) {
			throw new ApiException("Not in your cart");
		}
		return line;
	}

	static Object setCartNums(JSONObject data, Store store) throws Exception {
		JSONObject line = cartLine(store, store.user(data), data.optString("itemId"));
		int nums = data.optInt("nums", 0);
		int stock = attrib(product(store, line.getString("productId")), line.getString("sizeId")).getInt("nums");
		if (nums <= 0 || nums > stock) {
			// the cart resets the row to the quantity sent back
			throw new ApiException("Only " + stock + " left in stock", new JSONObject().put("nums", String.valueOf(stock)));
		}
		line.put("numsBuy", String.valueOf(nums));
		return null;
	}

	static Object deleteCart(JSONObject data, Store store) throws Exception {
		JSONObject user = store.user(data);
		JSONArray items = data.optJSONArray("itemList");
		if (items == null || items.length() == 0) {
			throw new ApiException("Choose the products to delete");
		}
		for (int i = 0; i < items.length(); i++) {
			store.table("scoreCart").remove(cartLine(store, user, items.getJSONObject(i).optString("itemId")));
		}
		return null;
	}

	static Object addresses(JSONObject data, Store store) throws Exception {
		JSONObject user = store.user(data);
		JSONArray list = new JSONArray();
		for (JSONObject a : store.where("addresses", "userId", user.getString("id"))) {
			list.put(new JSONObject().put("id", a.getString("id")).put("name", enc(a.getString("name")))
					.put("tel", enc(a.getString("tel"))).put("regionId", a.optString("regionId"))
					.put("regionName", enc(a.optString("regionName"))).put("street", enc(a.optString("address")))
					.put("zip", enc(a.optString("zip"))).put("default", a.optString("isDefault", "0")));
		}
		return new JSONObject().put("addrList", list);
	}

	/**
	 * The transit types that every product of the list ships with (a product names its own in transitIds),
	 * each priced first + extra for every further piece.
	 */
	static List<JSONObject> transits(Store store, JSONArray products) throws Exception {
		List<JSONObject> out = new ArrayList<>(store.table("transitTypes"));
		for (int i = 0; i < products.length(); i++) {
			String ids = "," + product(store, products.getJSONObject(i).optString("productId")).getString("transitIds") + ",";
			out.removeIf(t -> !ids.contains("," + t.optString("id") + ","));
		}
		return products.length() == 0 ? new ArrayList<>() : out;
	}

	static double freight(JSONObject transit, JSONArray products, String numsKey) throws Exception {
		int pieces = 0;
		for (int i = 0; i < products.length(); i++) {
			pieces += products.getJSONObject(i).optInt(numsKey, 0);
		}
		return transit.getDouble("first") + transit.getDouble("extra") * Math.max(0, pieces - 1);
	}

	static Object transitMoney(JSONObject data, Store store) throws Exception {
		store.user(data);
		JSONArray products = data.optJSONArray("productList");
		products = products == null ? new JSONArray() : products;
		JSONArray list = new JSONArray();
		for (JSONObject t : transits(store, products)) {
			list.put(new JSONObject().put("id", t.getString("id")).put("name", enc(t.getString("name")))
					.put("money", String.format("%.2f", freight(t, products, "productNums"))).put("reachPay", t.getString("reachPay")));
		}
		return new JSONObject().put("transitList", list);
	}

	/** Makes an unpaid mall order of the lines, takes their stock and removes them from the user's cart. */
	static Object confirmOrder(JSONObject data, Store store) throws Exception {
		JSONObject user = store.user(data);
		JSONObject address = store.find("addresses", "id", data.optString("addressId"));
		if (address == null || !address.getString("userId").equals(user.getString("id"))) {
			throw new ApiException("Choose a delivery address");
		}
		JSONArray lines = data.optJSONArray("productList");
		if (lines == null || lines.length() == 0) {
			throw new ApiException("Choose the products");
		}
		JSONObject transit = null;
		for (JSONObject t : transits(store, lines)) {
			transit = t.getString("id").equals(data.optString("transitId")) ? t : transit;
		}
		if (transit == null) {
			throw new ApiException("Choose a delivery method");
		}
		double money = 0;
		int score = 0;
		JSONArray items = new JSONArray();
		for (int i = 0; i < lines.length(); i++) {
			JSONObject line = lines.getJSONObject(i);
			JSONObject p = product(store, line.optString("productId"));
			JSONObject a = attrib(p, line.optString("sizeId"));
			int nums = line.optInt("numsBuy", 0);
			if (nums <= 0 || nums > a.getInt("nums")) {
				throw new ApiException(p.getString("title") + ": not enough in stock");
			}
			money += p.getDouble("money") * nums;
			score += p.getInt("score") * nums;
			items.put(new JSONObject().put("id", p.getString("id")).put("title", p.getString("title")).put("image", p.getString("image"))
					.put("price", p.getString("score")).put("nums", String.valueOf(nums)).put("sizeId", a.getString("sizeId"))
					.put("color", a.getString("colorName")).put("size", a.getString("sizeName"))
					.put("moneys", String.format("%.2f", p.getDouble("money") * nums)).put("scores", String.valueOf(p.getInt("score") * nums)));
		}
		for (int i = 0; i < items.length(); i++) {
			JSONObject item = items.getJSONObject(i);
			JSONObject a = attrib(product(store, item.getString("id")), item.getString("sizeId"));
			a.put("nums", String.valueOf(a.getInt("nums") - item.getInt("nums")));
			String userId = user.getString("id"), productId = item.getString("id"), sizeId = item.getString("sizeId");
			store.table("scoreCart").removeIf(c -> c.optString("userId").equals(userId)
					&& c.optString("productId").equals(productId) && c.optString("sizeId").equals(sizeId));
		}
		// cash on delivery (reachPay "1"): the freight is paid at the door, not with the order
		double transitMoney = transit.getString("reachPay").equals("1") ? 0 : freight(transit, lines, "numsBuy");
		String id = store.nextId("mallOrders");
		long now = store.now();
		JSONObject order = store.insert("mallOrders", new JSONObject().put("id", id).put("userId", user.getString("id"))
				.put("orderNo", "M" + new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date(now)) + String.format("%04d", Integer.parseInt(id)))
				.put("time", Store.formatTime(now)).put("status", "1").put("review", "0")
				.put("money", String.format("%.2f", money + transitMoney)).put("transitMoney", String.format("%.2f", transitMoney))
				.put("score", String.valueOf(score)).put("transitName", transit.getString("name"))
				.put("buyMemo", dec(data.optString("buyMemo"))).put("buyName", address.getString("name"))
				.put("buyTel", address.getString("tel")).put("buyAddress", address.optString("regionName") + address.optString("address"))
				.put("buyZip", address.optString("zip")).put("productList", items));
		return new JSONObject().put("id", id).put("money", String.format("%.2f", money))
				.put("transit", order.getString("transitMoney")).put("score", order.getString("score"));
	}
}
