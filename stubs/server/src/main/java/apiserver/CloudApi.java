// Stand-in API server: cloud buys. Each item sells in stages of numsAll shares; paid buys (cloudBuys
// status "1", set by the payment) get serial numbers; a sold-out stage is drawing for three minutes,
// then drawn: the winning code picks a buyer, whose winning (cloudWins) takes an address, is shipped
// an hour later and is then confirmed with the pay password. The next stage opens at sell-out.
package apiserver;

import static apiserver.Store.enc;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;

public class CloudApi {

	static final long DRAW = 3 * 60000, SHIP = 60 * 60000;

	public static void register(ApiServer server) throws Exception {
		server.store.seed("seed/cloud.json");
		// "over" and "ago" are minutes before the server's start at which a seeded stage sold out or a buy was made
		for (JSONObject s : server.store.table("cloudStages")) {
			if (s.has("over")) {
				s.put("timeOver", server.store.now() + s.getLong("over") * 60000);
			}
		}
		for (JSONObject b : server.store.table("cloudBuys")) {
			long at = server.store.now() - b.getLong("ago") * 60000;
			b.put("orderTime", Store.formatTime(at)).put("timeBuy", time(at));
		}
		server.register("getCloudGoodsList", CloudApi::goodsList);
		server.register("getSqlServerTime", (data, store) -> new JSONObject().put("time", time(store.now())));
		server.register("getCloudUnveilList", CloudApi::unveilList);
		server.register("getCloudGoodsDetail", CloudApi::detail);
		server.register("getCloudBuyList", CloudApi::buyList);
		server.register("setUserBuyCloud", CloudApi::buy);
		server.register("getUserCloudBuyList", CloudApi::userBuyList);
		server.register("getUserCloudBuyDetail", CloudApi::userBuyDetail);
		server.register("getUserCloudWinList", CloudApi::winList);
		server.register("setUserCloudAddress", CloudApi::setAddress);
		server.register("setUserCloudReceive", CloudApi::receive);
		server.register("getUserCloudWinDetail", CloudApi::winDetail);
		server.register("getUserOrderTransit", CloudApi::transit);
	}

	/** The app reads cloud times as "yyyy-MM-dd HH:mm:ss.S". */
	static String time(long millis) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S").format(new Date(millis));
	}

	static JSONObject stage(Store store, String cloudId, String stage) throws Exception {
		for (JSONObject s : store.where("cloudStages", "cloudId", cloudId)) {
			if (s.optString("stage").equals(stage)) {
				return s;
			}
		}
		return null;
	}

	static JSONObject latest(Store store, String cloudId) throws Exception {
		JSONObject latest = null;
		for (JSONObject s : store.where("cloudStages", "cloudId", cloudId)) {
			latest = latest == null || s.getInt("stage") > latest.getInt("stage") ? s : latest;
		}
		return latest;
	}

	static List<JSONObject> buys(Store store, JSONObject stage) throws Exception {
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject b : store.where("cloudBuys", "cloudId", stage.getString("cloudId"))) {
			if (b.optString("stage").equals(stage.getString("stage")) && b.has("serialList")) {
				out.add(b);
			}
		}
		return out;
	}

	/** Moves the stages on: serials for paid buys, sell-out, the draw three minutes later, shipping of addressed winnings. */
	static void advance(Store store) throws Exception {
		long now = store.now();
		for (JSONObject b : store.where("cloudBuys", "status", "1")) {
			JSONObject s = stage(store, b.getString("cloudId"), b.getString("stage"));
			if (b.has("serialList") || s == null) {
				continue;
			}
			int joined = s.getInt("numsJoin"), n = Math.min(b.getInt("numsBuy"), s.getInt("numsAll") - joined);
			JSONArray serials = new JSONArray();
			for (int i = 0; i < n; i++) {
				serials.put(new JSONObject().put("serial", String.valueOf(10000001 + joined + i)));
			}
			b.put("serialList", serials).put("timeBuy", time(now));
			s.put("numsJoin", String.valueOf(joined + n));
			if (joined + n >= s.getInt("numsAll") && s.optString("status").equals("0")) {
				s.put("status", "1").put("timeOver", now);
				store.insert("cloudStages", new JSONObject().put("id", store.nextId("cloudStages")).put("cloudId", s.getString("cloudId"))
						.put("stage", String.valueOf(s.getInt("stage") + 1)).put("status", "0").put("numsAll", s.getString("numsAll")).put("numsJoin", "0"));
			}
		}
		for (JSONObject s : store.where("cloudStages", "status", "1")) {
			if (now >= s.getLong("timeOver") + DRAW) {
				draw(store, s);
			}
		}
		for (JSONObject w : store.where("cloudWins", "status", "1")) {
			if (w.has("addressTime") && now >= w.getLong("addressTime") + SHIP) {
				w.put("status", "2").put("transitUnit", "Express").put("transitNo", String.format("EX%010d", w.getLong("id") * 7919));
			}
		}
	}

	/** The winning code: the sum of the buy times' milliseconds of the day, modulo the shares, from 10000001. */
	static void draw(Store store, JSONObject s) throws Exception {
		long sum = 0;
		List<JSONObject> buys = buys(store, s);
		for (JSONObject b : buys) {
			sum += Store.parseTime(b.getString("timeBuy").substring(0, 19)) % 86400000L;
		}
		String code = String.valueOf(10000001 + sum % s.getInt("numsAll"));
		s.put("status", "2").put("codeUnveil", code).put("timeUnveil", Store.formatTime(s.getLong("timeOver") + DRAW));
		for (JSONObject b : buys) {
			if (b.getJSONArray("serialList").toString().contains("\"" + code + "\"")) {
				s.put("winBuyId", b.getString("id"));
				store.insert("cloudWins", new JSONObject().put("userId", b.getString("userId")).put("cloudId", s.getString("cloudId"))
						.put("stage", s.getString("stage")).put("status", "1").put("addressId", "").put("transitUnit", "").put("transitNo", ""));
			}
		}
	}

	static Object goodsList(JSONObject data, Store store) throws Exception {
		advance(store);
		String category = data.optString("categoryId"), justice = data.optString("iJustice");
		String keyword = URLDecoder.decode(data.optString("keyInput"), StandardCharsets.UTF_8).toLowerCase();
		List<JSONObject> rows = new ArrayList<>();
		for (JSONObject item : store.table("cloudItems")) {
			// iJustice: 0 all, 1 by countdown (justice "0"), 2 by the justice notice (justice "1")
			if ((category.isEmpty() || category.equals(item.optString("categoryId"))) && item.optString("title").toLowerCase().contains(keyword)
					&& (justice.isEmpty() || justice.equals("0") || item.optString("justice").equals(String.valueOf(Integer.parseInt(justice) - 1)))
					&& GoodsApi.inRange(data.optString("moneyBegin"), data.optString("moneyEnd"), item.optDouble("money", 0))
					&& GoodsApi.inRange(data.optString("scoreBegin"), data.optString("scoreEnd"), item.optDouble("score", 0))) {
				JSONObject s = latest(store, item.getString("id")), last = stage(store, item.getString("id"), String.valueOf(s.getInt("stage") - 1));
				JSONObject won = last == null ? null : store.find("cloudBuys", "id", last.optString("winBuyId"));
				rows.add(Store.pick(item, "id", "image", "price").put("title", enc(item.getString("title"))).put("stage", s.getString("stage"))
						.put("numsAll", s.getString("numsAll")).put("numsJoin", s.getString("numsJoin")).put("left", String.valueOf(s.getInt("numsAll") - s.getInt("numsJoin")))
						.put("timeReveal", last == null ? "" : last.optString("timeUnveil")).put("addrReveal", won == null ? "" : won.optString("localIp")));
			}
		}
		// 0 newest, 1 most joined, 2 fewest left, 3 lowest price
		switch (data.optInt("iSort", 0)) {
		case 1: Store.sortBy(rows, "numsJoin", true); break;
		case 2: Store.sortBy(rows, "left", false); break;
		case 3: Store.sortBy(rows, "price", false); break;
		default: Store.sortBy(rows, "id", true);
		}
		JSONArray categories = new JSONArray();
		for (JSONObject c : "1".equals(data.optString("getCategory")) ? store.table("cloudCategories") : new ArrayList<JSONObject>()) {
			categories.put(new JSONObject().put("id", c.getString("id")).put("name", enc(c.getString("name")))
					.put("nums", String.valueOf(store.where("cloudItems", "categoryId", c.getString("id")).size())));
		}
		return new JSONObject().put("categoryList", categories).put("dataCount", String.valueOf(rows.size())).put("cloudList", Store.page(rows, data));
	}

	static JSONObject winner(Store store, JSONObject s) throws Exception {
		JSONObject b = store.find("cloudBuys", "id", s.optString("winBuyId"));
		return b == null ? null : store.find("users", "id", b.getString("userId"));
	}

	/** Stages drawing (status "0" with the sell-out time) and drawn (status "1" with the winner), latest first. */
	static Object unveilList(JSONObject data, Store store) throws Exception {
		advance(store);
		List<JSONObject> rows = new ArrayList<>();
		for (JSONObject s : store.table("cloudStages")) {
			if (!s.optString("status").equals("0")) {
				JSONObject item = store.find("cloudItems", "id", s.getString("cloudId")), user = winner(store, s);
				JSONObject b = store.find("cloudBuys", "id", s.optString("winBuyId"));
				rows.add(Store.pick(item, "id", "image", "price").put("stage", s.getString("stage")).put("title", enc(item.getString("title")))
						.put("over", s.getLong("timeOver")).put("status", s.getString("status").equals("1") ? "0" : "1")
						.put("time", s.getString("status").equals("1") ? time(s.getLong("timeOver")) : time(s.getLong("timeOver") + DRAW))
						.put("buyer", user == null ? "" : user.optString("nick")).put("nums", b == null ? "0" : String.valueOf(b.getJSONArray("serialList").length())));
			}
		}
		Store.sortBy(rows, "over", true);
		return new JSONObject().put("dataCount", String.valueOf(rows.size())).put("cloudList", Store.page(rows, data));
	}

	static Object detail(JSONObject data, Store store) throws Exception {
		advance(store);
		JSONObject item = store.get("cloudItems", "id", data.optString("cloudId"), "Item not found");
		JSONObject s = stage(store, item.getString("id"), data.optString("cloudStage"));
		if (s == null) {
			throw new ApiException("Stage not found");
		}
		JSONObject out = Store.pick(item, "justice", "image", "price", "money", "score", "imgList").put("status", s.getString("status"))
				.put("newStage", latest(store, item.getString("id")).getString("stage")).put("title", enc(item.getString("title")))
				.put("profile", enc(item.optString("profile"))).put("content", enc(item.optString("content")))
				.put("numsAll", s.getString("numsAll")).put("numsJoin", s.getString("numsJoin"));
		if (s.getString("status").equals("1")) {
			out.put("imgJustice", enc(item.optString("imgJustice"))).put("timeOver", time(s.getLong("timeOver")));
		} else if (s.getString("status").equals("2")) {
			JSONObject user = winner(store, s), b = store.find("cloudBuys", "id", s.optString("winBuyId"));
			out.put("urlJustice", enc(item.optString("urlJustice"))).put("winImage", user == null ? "" : user.optString("image"))
					.put("winName", user == null ? "" : user.optString("nick")).put("numsBuy", b == null ? "0" : String.valueOf(b.getJSONArray("serialList").length()))
					.put("timeUnveil", s.getString("timeUnveil")).put("timeBuy", b == null ? "" : b.getString("timeBuy")).put("codeUnveil", s.getString("codeUnveil"));
		}
		return out;
	}

	static Object buyList(JSONObject data, Store store) throws Exception {
		advance(store);
		JSONObject s = stage(store, data.optString("cloudId"), data.optString("cloudStage"));
		List<JSONObject> rows = new ArrayList<>();
		for (JSONObject b : s == null ? new ArrayList<JSONObject>() : buys(store, s)) {
			JSONObject u = store.find("users", "id", b.getString("userId"));
			rows.add(0, new JSONObject().put("userName", u == null ? "" : u.optString("nick")).put("userImage", u == null ? "" : u.optString("image"))
					.put("buyAddress", enc(b.optString("localIp"))).put("numsBuy", String.valueOf(b.getJSONArray("serialList").length()))
					.put("timeBuy", b.getString("timeBuy")));
		}
		return new JSONObject().put("dataCount", String.valueOf(rows.size())).put("buyList", Store.page(rows, data));
	}

	/** An unpaid buy of shares of a selling stage, within what is left; the payment marks it paid. */
	static Object buy(JSONObject data, Store store) throws Exception {
		advance(store);
		JSONObject user = store.user(data), item = store.get("cloudItems", "id", data.optString("cloudId"), "Item not found");
		JSONObject s = stage(store, item.getString("id"), data.optString("cloudStage"));
		int nums = data.optInt("numsBuy", 0);
		if (s == null || !s.getString("status").equals("0")) {
			throw new ApiException("This stage is closed");
		}
		if (nums < 1 || nums > s.getInt("numsAll") - s.getInt("numsJoin")) {
			throw new ApiException("Only " + (s.getInt("numsAll") - s.getInt("numsJoin")) + " shares left");
		}
		JSONObject b = store.insert("cloudBuys", new JSONObject().put("id", store.nextId("cloudBuys")).put("userId", user.getString("id"))
				.put("cloudId", item.getString("id")).put("stage", s.getString("stage")).put("numsBuy", String.valueOf(nums))
				.put("money", String.format("%.2f", item.optDouble("money", 0) * nums)).put("score", String.valueOf(item.optInt("score", 0) * nums))
				.put("localIp", data.optString("localIp")).put("status", "0").put("orderTime", Store.formatTime(store.now())));
		return new JSONObject().put("orderId", b.getString("id")).put("orderMoney", b.getString("money")).put("orderScore", b.getString("score"))
				.put("orderTime", b.getString("orderTime"));
	}

	/** The user's paid buys by stage; status "1" stages not yet drawn, "2" drawn; time 1..3: the last 7, 30, 90 days. */
	static Object userBuyList(JSONObject data, Store store) throws Exception {
		advance(store);
		JSONObject user = store.user(data);
		long since = new long[] { 0, 7, 30, 90 }[Math.max(0, Math.min(3, data.optInt("time", 0)))] * 86400000L;
		List<JSONObject> rows = new ArrayList<>();
		for (JSONObject s : store.table("cloudStages")) {
			int nums = 0;
			long last = 0;
			for (JSONObject b : buys(store, s)) {
				if (b.getString("userId").equals(user.getString("id"))) {
					nums += b.getJSONArray("serialList").length();
					last = Math.max(last, Store.parseTime(b.getString("timeBuy").substring(0, 19)));
				}
			}
			String status = data.optString("status");
			boolean drawn = s.getString("status").equals("2");
			if (nums > 0 && (since == 0 || last >= store.now() - since) && (status.equals("1") ? !drawn : !status.equals("2") || drawn)) {
				JSONObject item = store.find("cloudItems", "id", s.getString("cloudId")), winner = winner(store, s);
				rows.add(Store.pick(item, "id", "image", "price").put("stage", s.getString("stage")).put("title", enc(item.getString("title")))
						.put("nums", String.valueOf(nums)).put("numsAll", s.getString("numsAll")).put("numsJoin", s.getString("numsJoin"))
						.put("buyer", winner == null ? "" : winner.optString("nick")).put("timeReveal", drawn ? s.getString("timeUnveil") : "").put("last", last));
			}
		}
		Store.sortBy(rows, "last", true);
		return new JSONObject().put("dataCount", String.valueOf(rows.size())).put("cloudList", Store.page(rows, data));
	}

	static JSONArray myBuys(Store store, JSONObject s, String userId) throws Exception {
		JSONArray out = new JSONArray();
		for (JSONObject b : buys(store, s)) {
			if (b.getString("userId").equals(userId)) {
				out.put(new JSONObject().put("time", b.getString("timeBuy")).put("serialList", b.getJSONArray("serialList")));
			}
		}
		return out;
	}

	static Object userBuyDetail(JSONObject data, Store store) throws Exception {
		JSONObject user = store.user(data), out = (JSONObject) detail(data, store);
		JSONObject s = stage(store, data.optString("cloudId"), data.optString("cloudStage"));
		return out.put("buyList", myBuys(store, s, user.getString("id")));
	}

	static JSONObject win(JSONObject data, Store store, String key) throws Exception {
		advance(store);
		JSONObject user = store.user(data), w = store.find("cloudWins", "id", data.optString(key));
		if (w == null || !w.getString("userId").equals(user.getString("id"))) {
			throw new ApiException("Winning not found");
		}
		return w;
	}

	/** status "1" to do (address or receipt), "2" received, else all. */
	static Object winList(JSONObject data, Store store) throws Exception {
		advance(store);
		JSONObject user = store.user(data);
		List<JSONObject> rows = new ArrayList<>();
		for (JSONObject w : store.where("cloudWins", "userId", user.getString("id"))) {
			String want = data.optString("status");
			if (want.equals("1") ? !w.getString("status").equals("3") : !want.equals("2") || w.getString("status").equals("3")) {
				JSONObject item = store.find("cloudItems", "id", w.getString("cloudId")), s = stage(store, w.getString("cloudId"), w.getString("stage"));
				rows.add(0, new JSONObject().put("orderId", w.getString("id")).put("cloudId", w.getString("cloudId")).put("cloudStage", w.getString("stage"))
						.put("title", enc(item.getString("title"))).put("image", item.optString("image")).put("status", w.getString("status"))
						.put("address", w.getString("addressId")).put("codeUnveil", s.getString("codeUnveil")).put("timeUnveil", s.getString("timeUnveil")));
			}
		}
		return new JSONObject().put("dataCount", String.valueOf(rows.size())).put("orderList", Store.page(rows, data));
	}

	static Object setAddress(JSONObject data, Store store) throws Exception {
		JSONObject w = win(data, store, "orderid"), a = store.find("addresses", "id", data.optString("addressid"));
		if (!w.getString("status").equals("1")) {
			throw new ApiException("The prize has been shipped");
		}
		if (a == null || !a.optString("userId").equals(w.getString("userId"))) {
			throw new ApiException("Choose a receiving address");
		}
		w.put("addressId", a.getString("id")).put("addressTime", store.now());
		return null;
	}

	static Object receive(JSONObject data, Store store) throws Exception {
		JSONObject w = win(data, store, "orderId");
		if (!store.user(data).optString("payPassword").equals(data.optString("pwdPay"))) {
			throw new ApiException("Wrong pay password");
		}
		if (!w.getString("status").equals("2")) {
			throw new ApiException("The prize has not been shipped");
		}
		w.put("status", "3").put("receiveTime", Store.formatTime(store.now()));
		return null;
	}

	static Object winDetail(JSONObject data, Store store) throws Exception {
		JSONObject w = win(data, store, "orderId"), item = store.find("cloudItems", "id", w.getString("cloudId"));
		JSONObject s = stage(store, w.getString("cloudId"), w.getString("stage")), a = store.find("addresses", "id", w.getString("addressId"));
		a = a == null ? new JSONObject() : a;
		return Store.pick(item, "image", "price").put("title", enc(item.getString("title"))).put("status", w.getString("status"))
				.put("codeUnveil", s.getString("codeUnveil")).put("timeUnveil", s.getString("timeUnveil"))
				.put("buyerName", enc(a.optString("name"))).put("buyerTel", enc(a.optString("tel")))
				.put("buyerAddr", enc(a.optString("regionName") + a.optString("address"))).put("buyerZip", enc(a.optString("zip")))
				.put("buyList", myBuys(store, s, w.getString("userId")));
	}

	/** The carrier of a shipped winning (orderType "2"); both blank before shipping. */
	static Object transit(JSONObject data, Store store) throws Exception {
		if (!"2".equals(data.optString("orderType"))) {
			throw new ApiException("Order not found");
		}
		JSONObject w = win(data, store, "orderId");
		return new JSONObject().put("transitUnit", enc(w.getString("transitUnit"))).put("transitNo", w.getString("transitNo"));
	}
}
