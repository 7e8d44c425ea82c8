// Stand-in API server: the user's score and money histories, recharge cards, score gifts between users,
// and the user's own goods reviews (reading the orders and goodsReviews tables of OrderApi).
package apiserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;

public class AccountApi {

	public static void register(ApiServer server) {
		server.register("getUserSocreHistory", (data, store) -> history(data, store, "scoreHistory", "scoreList"));
		server.register("getUserMoneyHistory", (data, store) -> history(data, store, "moneyHistory", "moneyList"));
		server.register("setUserRechangeScore", AccountApi::rechange);
		server.register("getUserDonateScore", AccountApi::donate);
		server.register("getUserReviewGoodsList", AccountApi::reviewList);
		server.register("getUserOrderGoodsReviewDetail", AccountApi::reviewDetail);
	}

	/** Adds a row to scoreHistory or moneyHistory. */
	static void record(Store store, String table, String userId, String type, String value) throws Exception {
		store.insert(table, new JSONObject().put("userId", userId).put("type", type).put("value", value)
				.put("time", Store.formatTime(store.now())));
	}

	static JSONObject paged(JSONObject data, List<JSONObject> rows, String listKey, JSONArray list) throws Exception {
		return new JSONObject().put("dataCount", String.valueOf(rows.size())).put(listKey, list);
	}

	static Object history(JSONObject data, Store store, String table, String listKey) throws Exception {
		List<JSONObject> rows = new ArrayList<>(store.where(table, "userId", store.user(data).getString("id")));
		Collections.reverse(rows);
		JSONArray list = new JSONArray(), page = Store.page(rows, data);
		for (int i = 0; i < page.length(); i++) {
			JSONObject row = page.getJSONObject(i);
			list.put(new JSONObject().put("time", Store.enc(row.optString("time"))).put("type", Store.enc(row.optString("type")))
					.put("value", Store.enc(row.optString("value"))));
		}
		return paged(data, rows, listKey, list);
	}

	static Object rechange(JSONObject data, Store store) throws Exception {
		JSONObject user = store.user(data);
		JSONObject card = store.find("rechargeCards", "cardNo", data.optString("cardNo").trim());
		if (card == null || !card.getString("cardPwd").equals(data.optString("cardPwd").trim())) {
			throw new ApiException("Wrong card number or password");
		}
		if ("1".equals(card.optString("used"))) {
			throw new ApiException("This card has already been used");
		}
		int value = card.getInt("score");
		card.put("used", "1").put("userId", user.getString("id"));
		user.put("score", String.valueOf(user.optInt("score", 0) + value));
		record(store, "scoreHistory", user.getString("id"), "Recharge card " + card.getString("cardNo"), "+" + value);
		return new JSONObject().put("score", user.getString("score"));
	}

	/** Moves score from the signed-in user to the account that "id" names. */
	static Object donate(JSONObject data, Store store) throws Exception {
		JSONObject user = store.user(data);
		JSONObject target = store.get("users", "id", data.optString("id").trim(), "Unknown account");
		int score = data.optInt("score", 0);
		if (target == user) {
			throw new ApiException("You cannot give score to yourself");
		}
		if (score <= 0) {
			throw new ApiException("Please enter the score to give");
		}
		if (score > user.optInt("score", 0)) {
			throw new ApiException("Not enough score");
		}
		user.put("score", String.valueOf(user.optInt("score", 0) - score));
		target.put("score", String.valueOf(target.optInt("score", 0) + score));
		record(store, "scoreHistory", user.getString("id"), "Gift to " + target.getString("id"), "-" + score);
		record(store, "scoreHistory", target.getString("id"), "Gift from " + user.getString("id"), "+" + score);
		return null;
	}

	/** status "1": goods of finished orders not yet reviewed; "2": the user's reviews. */
	static Object reviewList(JSONObject data, Store store) throws Exception {
		String userId = store.user(data).getString("id");
		List<JSONObject> rows = new ArrayList<>();
		if ("1".equals(data.optString("status"))) {
			for (JSONObject o : store.where("orders", "userId", userId)) {
				if ("5".equals(o.optString("status")) && o.optJSONArray("goodsList") != null) {
					for (int i = 0; i < o.getJSONArray("goodsList").length(); i++) {
						JSONObject line = o.getJSONArray("goodsList").getJSONObject(i);
						if (!"1".equals(line.optString("review"))) {
							rows.add(new JSONObject().put("orderId", o.getString("id")).put("itemId", line.getString("id"))
									.put("image", line.optString("image")).put("title", Store.enc(line.optString("title")))
									.put("status", "1").put("reviewId", "").put("newReplay", "0"));
						}
					}
				}
			}
		} else {
			for (JSONObject r : store.where("goodsReviews", "userId", userId)) {
				JSONObject goods = store.find("goods", "id", r.optString("goodsId"));
				rows.add(0, new JSONObject().put("orderId", r.optString("orderId")).put("itemId", r.optString("itemId"))
						.put("image", goods == null ? "" : goods.optString("image"))
						.put("title", Store.enc(goods == null ? "" : goods.optString("title"))).put("status", "2")
						.put("reviewId", r.getString("id")).put("newReplay", r.optString("sellerReplay").isEmpty() ? "0" : "1"));
			}
		}
		return paged(data, rows, "goodsList", Store.page(rows, data));
	}

	static Object reviewDetail(JSONObject data, Store store) throws Exception {
		String userId = store.user(data).getString("id");
		for (JSONObject r : store.where("goodsReviews", "userId", userId)) {
			if (r.optString("orderId").equals(data.optString("orderId")) && r.optString("itemId").equals(data.optString("itemId"))) {
				JSONObject goods = store.find("goods", "id", r.optString("goodsId"));
				JSONObject g = goods == null ? new JSONObject() : goods;
				JSONArray images = r.optJSONArray("imgList");
				return new JSONObject().put("id", r.getString("id")).put("goodsId", r.optString("goodsId"))
						.put("goodsImage", g.optString("image")).put("goodsTitle", Store.enc(g.optString("title")))
						.put("goodsPrice", g.optString("price", "0")).put("goodsMoney", g.optString("money", "0"))
						.put("goodsScore", g.optString("score", "0")).put("score", r.optString("score"))
						.put("content", Store.enc(r.optString("content")))
						.put("imgList", images == null || images.length() == 0 ? "" : images)
						.put("sellerReplay", Store.enc(r.optString("sellerReplay"))).put("replayTime", r.optString("replayTime"))
						.put("time", r.optString("time"));
			}
		}
		throw new ApiException("Review not found");
	}
}
