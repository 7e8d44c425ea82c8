// Stand-in API server: order payment (OrderPayNewActivity). Orders are the rows of "mallOrders"
// (type 0), "orders" (type 1, goods orders) or "cloudBuys" (type 2), named by the request's
// orderIds; each has userId, money, score and status (unpaid "1" -> paid "2"; cloud buys "0" -> "1"). Only the balance
// payment pays: it checks the pay password, takes money and score from the user and marks the
// orders paid. Online payment only gives the order text for Alipay and, for WeChat, a prepay id
// (no payment provider is here), so such an order stays unpaid, as the status poll reports.
package apiserver;

import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;

public class PayApi {
	static final String[] TABLES = { "mallOrders", "orders", "cloudBuys" };
	static final String[] UNPAID = { "1", "1", "0" };
	static final String[] PAID = { "2", "2", "1" };

	public static void register(ApiServer server) {
		server.register("setOrderLeavePay", PayApi::leavePay);
		server.register("getOrderPayInfo", PayApi::payInfo);
		server.register("getOrderPayStatus", PayApi::payStatus);
	}

	/** The user's orders that the request names; each must exist and belong to the user. */
	static List<JSONObject> orders(JSONObject user, JSONObject data, Store store) throws Exception {
		int type = data.optInt("type", -1);
		JSONArray ids = data.optJSONArray("orderIds");
		if (type < 0 || type >= TABLES.length || ids == null || ids.length() == 0) {
			throw new ApiException("No order to pay");
		}
		List<JSONObject> orders = new ArrayList<>();
		for (int i = 0; i < ids.length(); i++) {
			JSONObject order = store.find(TABLES[type], "id", ids.optString(i));
			if (order == null || !order.optString("userId").equals(user.getString("id"))) {
				throw new ApiException("Order not found");
			}
			orders.add(order);
		}
		return orders;
	}

	static List<JSONObject> unpaid(JSONObject user, JSONObject data, Store store) throws Exception {
		List<JSONObject> orders = orders(user, data, store);
		for (JSONObject order : orders) {
			if (!order.optString("status").equals(UNPAID[data.optInt("type")])) {
				throw new ApiException("The order is not waiting for payment");
			}
		}
		return orders;
	}

	/** Pays the orders from the user's balance: money and score, after the pay password. */
	static Object leavePay(JSONObject data, Store store) throws Exception {
		JSONObject user = store.user(data);
		if (user.optString("payPassword").isEmpty() || !user.optString("payPassword").equals(data.optString("payPwd"))) {
			throw new ApiException("Wrong pay password");
		}
		List<JSONObject> orders = unpaid(user, data, store);
		double money = 0;
		long score = 0;
		for (JSONObject order : orders) {
			money += order.optDouble("money", 0);
			score += order.optLong("score", 0);
		}
		double leaveMoney = user.optDouble("money", 0);
		long leaveScore = user.optLong("score", 0);
		if (leaveMoney + 0.005 < money) {
			throw new ApiException("Not enough money in your account");
		}
		if (leaveScore < score) {
			throw new ApiException("Not enough score");
		}
		String time = Store.formatTime(store.now());
		user.put("money", String.format("%.2f", leaveMoney - money));
		user.put("score", String.valueOf(leaveScore - score));
		if (money > 0) {
			store.insert("moneyHistory", new JSONObject().put("userId", user.getString("id")).put("type", "Order payment")
					.put("value", String.format("-%.2f", money)).put("time", time));
		}
		if (score > 0) {
			store.insert("scoreHistory", new JSONObject().put("userId", user.getString("id")).put("type", "Order payment")
					.put("value", "-" + score).put("time", time));
		}
		for (JSONObject order : orders) {
			order.put("status", PAID[data.optInt("type")]);
			order.put("payTime", time);
		}
		return Store.pick(user, "money", "score");
	}

	/** The order text that the app hands to Alipay for the orders' money; for WeChat also the prepay id. */
	static Object payInfo(JSONObject data, Store store) throws Exception {
		JSONObject user = store.user(data);
		List<JSONObject> orders = unpaid(user, data, store);
		double money = 0;
		StringBuilder tradeNo = new StringBuilder();
		for (JSONObject order : orders) {
			money += order.optDouble("money", 0);
			tradeNo.append(tradeNo.length() == 0 ? "" : "_").append(order.optString("orderNo", order.getString("id")));
		}
		String info = "out_trade_no=\"" + tradeNo + "\"&subject=\"" + orders.size() + " order(s)\"&total_fee=\""
				+ String.format("%.2f", money) + "\"";
		JSONObject answer = new JSONObject().put("orderInfo", info).put("money", String.format("%.2f", money));
		// WeChat's server would issue the prepay id for the trade; it is not here, so it is the trade number.
		return "weixin".equals(data.optString("payType")) ? answer.put("prepayId", tradeNo.toString()) : answer;
	}

	/** status "1" when every order named is paid, else "0". */
	static Object payStatus(JSONObject data, Store store) throws Exception {
		JSONObject user = store.user(data);
		String status = "1";
		for (JSONObject order : orders(user, data, store)) {
			if (!order.optString("status").equals(PAID[data.optInt("type")])) {
				status = "0";
			}
		}
		return new JSONObject().put("status", status);
	}
}
