// Stand-in API server: the goods cart per user (grouped by seller), freight prices, and the
// unpaid goods orders made from a "buy now" or from cart lines (which leave the cart).
package apiserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import org.json.JSONArray;
import org.json.JSONObject;

public class CartApi {

	public static void register(ApiServer server) {
		server.store.seed("seed/cart.json");
		server.register("getMyGoodsShopCart", CartApi::cart);
		server.register("setMyGoodsShopCartAttrib", CartApi::setNums);
		server.register("delMyGoodsShopCart", CartApi::delete);
		server.register("getGoodsTransitMoney", CartApi::transitMoney);
		server.register("setUserBuyGoods", CartApi::buyGoods);
		server.register("setMyShopCartOrder", CartApi::cartOrder);
	}

	static JSONObject goods(Store store, String id) throws Exception {
		return store.get("goods", "id", id, "Goods not found");
	}

	static Object cart(JSONObject data, Store store) throws Exception {
		JSONObject user = store.user(data);
		Map<String, JSONArray> bySeller = new LinkedHashMap<>();
		for (JSONObject line : store.where("goodsCart", "userId", user.getString("id"))) {
			JSONObject g = store.find("goods", "id", line.getString("goodsId"));
			if (g == null) {
				continue;
			}
			bySeller.computeIfAbsent(g.getString("sellerId"), k -> new JSONArray()).put(new JSONObject()
					.put("itemId", line.getString("id")).put("goodsId", g.getString("id"))
					.put("goodsName", Store.enc(g.getString("title"))).put("goodsImage", g.optString("image"))
					.put("numsLimit", g.optString("numsLimit", "0")).put("goodsMoney", g.optString("money", "0"))
					.put("goodsScore", g.optString("score", "0")).put("numsBuy", line.getString("numsBuy"))
					.put("numsLeave", String.valueOf(stockLeft(g))).put("attrib1Des", "").put("attrib1Title", "")
					.put("attrib2Des", "").put("attrib2Title", "").put("goodsType", g.optString("goodsType", "3"))
					.put("payType", g.optString("payType", "0")));
		}
		JSONArray sellers = new JSONArray();
		for (Map.Entry<String, JSONArray> e : bySeller.entrySet()) {
			JSONObject s = store.find("sellers", "id", e.getKey());
			sellers.put(new JSONObject().put("sellerId", e.getKey())
					.put("sellerName", Store.enc(s == null ? "" : s.optString("name")))
					.put("sellerFavour", Store.enc(s == null ? "" : s.optString("favour")))
					.put("arrivePay", arrivePay(store, e.getValue())).put("goodsList", e.getValue()));
		}
		return new JSONObject().put("sellerList", sellers);
	}

	/** The count left as the cart reads it: goods with no stock limit ("-1") have no end. */
	static int stockLeft(JSONObject g) {
		int leave = g.optInt("numsLeave", 0);
		return leave < 0 ? Integer.MAX_VALUE : leave;
	}

	/** A seller's cart supports cash on delivery when all its goods do. */
	static String arrivePay(Store store, JSONArray goodsList) throws Exception {
		for (int i = 0; i < goodsList.length(); i++) {
			if (!"1".equals(goods(store, goodsList.getJSONObject(i).getString("goodsId")).optString("arrivePay"))) {
				return "0";
			}
		}
		return "1";
	}

	static JSONObject line(JSONObject user, Store store, String itemId) throws Exception {
		JSONObject line = store.find("goodsCart", "id", itemId);
		if (line == null || !line.getString("userId").equals(user.getString("id"))) {
			throw new ApiException("Not in your cart");
		}
		return line;
	}

	static Object setNums(JSONObject data, Store store) throws Exception {
		JSONObject line = line(store.user(data), store, data.optString("itemId"));
		int nums = data.optInt("numsBuy", 0), leave = goods(store, line.getString("goodsId")).optInt("numsLeave", 0);
		if (nums < 1 || leave >= 0 && nums > leave) {
			throw new ApiException("Only 1 to " + leave + " can be bought");
		}
		line.put("numsBuy", String.valueOf(nums));
		return null;
	}

	static Object delete(JSONObject data, Store store) throws Exception {
		JSONObject user = store.user(data);
		JSONArray items = data.optJSONArray("itemList");
		if (items == null || items.length() == 0) {
			throw new ApiException("Nothing selected");
		}
		for (int i = 0; i < items.length(); i++) {
			store.table("goodsCart").remove(line(user, store, items.getJSONObject(i).optString("itemId")));
		}
		return null;
	}

	static JSONObject address(JSONObject user, Store store, String id) throws Exception {
		JSONObject a = store.find("addresses", "id", id);
		if (a == null || !a.optString("userId").equals(user.getString("id"))) {
			throw new ApiException("Choose a receiving address");
		}
		return a;
	}

	/** The carriers' prices for some goods: a first-item price plus a price for each further item. */
	static JSONArray transits(Store store, JSONArray goodsList) throws Exception {
		int nums = 0;
		for (int i = 0; i < goodsList.length(); i++) {
			nums += goodsList.getJSONObject(i).optInt("numsBuy", 1);
		}
		JSONArray out = new JSONArray();
		for (JSONObject t : store.table("transits")) {
			double money = t.getDouble("money") + t.getDouble("moneyAdd") * Math.max(0, nums - 1);
			out.put(new JSONObject().put("id", t.getString("id")).put("name", Store.enc(t.getString("name")))
					.put("money", String.format("%.2f", money)));
		}
		return out;
	}

	static Object transitMoney(JSONObject data, Store store) throws Exception {
		address(store.user(data), store, data.optString("addressId"));
		JSONArray orders = data.optJSONArray("orderList"), out = new JSONArray();
		for (int i = 0; orders != null && i < orders.length(); i++) {
			JSONObject o = orders.getJSONObject(i);
			out.put(new JSONObject().put("id", o.optString("id")).put("transitList", transits(store, o.getJSONArray("goodsList"))));
		}
		return new JSONObject().put("orderList", out);
	}

	/** Makes one unpaid order of one seller's goods (each {goodsId, numsBuy}); the request's order fields come in o. */
	static JSONObject makeOrder(JSONObject user, JSONObject address, JSONObject o, JSONArray goodsList, Store store) throws Exception {
		if (goodsList.length() == 0) {
			throw new ApiException("No goods");
		}
		double money = 0;
		int score = 0;
		JSONArray lines = new JSONArray(), serials = new JSONArray();
		JSONObject first = null;
		Random random = new Random();
		for (int i = 0; i < goodsList.length(); i++) {
			JSONObject item = goodsList.getJSONObject(i), g = goods(store, item.optString("goodsId"));
			int nums = item.optInt("numsBuy", 0);
			if (nums < 1 || g.optInt("numsLeave", 0) >= 0 && nums > g.optInt("numsLeave", 0)) {
				throw new ApiException(g.getString("title") + ": only " + g.optInt("numsLeave", 0) + " left");
			}
			first = first == null ? g : first;
			money += g.optDouble("money", 0) * nums;
			score += g.optInt("score", 0) * nums;
			lines.put(new JSONObject().put("id", g.getString("id")).put("title", g.getString("title")).put("image", g.optString("image"))
					.put("money", g.optString("money", "0")).put("score", g.optString("score", "0")).put("nums", String.valueOf(nums))
					.put("review", "0").put("refund", "0"));
			for (int n = 0; n < nums; n++) {
				serials.put(new JSONObject().put("code", String.format("%06d%06d", random.nextInt(1000000), random.nextInt(1000000))).put("used", "0"));
			}
		}
		// the goods' payType: 0 verification codes, 1 shipped (freight), 2 paid on delivery
		String orderType = first.optString("payType", "0");
		String payType = orderType.equals("1") && "1".equals(o.optString("arrivePay")) ? "2" : orderType;
		double freight = 0;
		String transitName = "";
		if (orderType.equals("1")) {
			JSONArray tArr = transits(store, goodsList);
			for (int tI = 0; tI < tArr.length(); tI++) {
				Object t = tArr.get(tI);
				if (((JSONObject) t).getString("id").equals(o.optString("transitId"))) {
					freight = ((JSONObject) t).getDouble("money");
					transitName = Store.dec(((JSONObject) t).getString("name"));
				}
			}
			if (transitName.isEmpty()) {
				throw new ApiException("Choose a carrier");
			}
		}
		String id = store.nextId("orders");
		JSONObject order = new JSONObject().put("id", id).put("orderNo", String.format("%08d", Long.parseLong(id) + 20260000L))
				.put("userId", user.getString("id")).put("sellerId", first.getString("sellerId")).put("orderType", orderType)
				.put("goodsType", first.optString("goodsType", "3")).put("status", "1").put("payType", payType)
				.put("money", String.format("%.2f", money + freight)).put("score", String.valueOf(score))
				.put("freight", String.format("%.2f", freight)).put("transitId", o.optString("transitId", "0"))
				.put("transitName", transitName).put("transitCode", "").put("buyMemo", Store.dec(o.optString("buyMemo")))
				.put("arrivePay", o.optString("arrivePay", "0")).put("receiveTel", o.optString("receiveTel"))
				.put("addressId", address.getString("id")).put("buyerName", address.optString("name"))
				.put("buyerTel", address.optString("tel")).put("buyerAddr", address.optString("regionName") + address.optString("address"))
				.put("buyerZip", address.optString("zip")).put("orderTime", Store.formatTime(store.now())).put("endTime", "")
				.put("causeClose", "").put("goodsList", lines).put("serialList", serials);
		return store.insert("orders", order);
	}

	/** "Buy now": one goods item. */
	static Object buyGoods(JSONObject data, Store store) throws Exception {
		JSONObject user = store.user(data);
		JSONObject order = makeOrder(user, address(user, store, data.optString("addressId")), data,
				new JSONArray().put(new JSONObject().put("goodsId", data.optString("goodsId")).put("numsBuy", data.optString("numsBuy"))), store);
		return new JSONObject().put("orderId", order.getString("id")).put("orderMoney", order.getString("money"))
				.put("orderScore", order.getString("score"));
	}

	/** One order for each seller entry; the ordered goods leave the cart. */
	static Object cartOrder(JSONObject data, Store store) throws Exception {
		JSONObject user = store.user(data);
		JSONObject address = address(user, store, data.optString("addressId"));
		JSONArray entries = data.optJSONArray("orderList"), out = new JSONArray();
		if (entries == null || entries.length() == 0) {
			throw new ApiException("No goods");
		}
		List<JSONObject> made = new ArrayList<>();
		for (int i = 0; i < entries.length(); i++) {
			JSONObject e = entries.getJSONObject(i);
			made.add(makeOrder(user, address, e, e.getJSONArray("goodsList"), store));
		}
		for (JSONObject order : made) {
			JSONArray gArr = order.getJSONArray("goodsList");
			for (int gI = 0; gI < gArr.length(); gI++) {
				Object g = gArr.get(gI);
				for (JSONObject line : store.where("goodsCart", "userId", user.getString("id"))) {
					if (line.getString("goodsId").equals(((JSONObject) g).getString("id"))) {
						store.table("goodsCart").remove(line);
					}
				}
			}
			out.put(Store.pick(order, "id", "money", "score"));
		}
		return new JSONObject().put("orderList", out);
	}
}
