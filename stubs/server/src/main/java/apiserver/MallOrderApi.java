// Stand-in API server: the user's score-mall orders (list, detail, close, receive, review,
// shipment tracking) and refunds (request, edit, send the goods back). Orders come from
// MallApi.setScoreOrderConfirm; status "1" unpaid, "2" paid, "3" shipped, "4" received, "5" closed.
package apiserver;

import static apiserver.Store.dec;
import static apiserver.Store.enc;

import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;

public class MallOrderApi {

	public static void register(ApiServer server) {
		server.register("getMallOrderList", MallOrderApi::list);
		server.register("getMallOrderDetail", MallOrderApi::detail);
		server.register("setMallOrderClose", MallOrderApi::close);
		server.register("setMallOrderReceive", MallOrderApi::receive);
		server.register("setMallOrderReview", MallOrderApi::review);
		server.register("getMallOrderTransit", MallOrderApi::transit);
		server.register("setUserMallRefund", MallOrderApi::requestRefund);
		server.register("edtUserMallRefund", MallOrderApi::editRefund);
		server.register("getUserMallRefundDetail", (data, store) -> new JSONObject().put("content", enc(refund(data, store).getString("content"))));
		server.register("getExpressList", MallOrderApi::expresses);
		server.register("setMallRefundSend", MallOrderApi::sendRefund);
	}

	/** The signed-in user's order named by orderId. */
	static JSONObject order(JSONObject data, Store store) throws Exception {
		JSONObject user = store.user(data);
		JSONObject order = store.find("mallOrders", "id", data.optString("orderId"));
		if (order == null || !order.getString("userId").equals(user.getString("id"))) {
			throw new ApiException("Order not found");
		}
		return order;
	}

	static JSONObject inStatus(JSONObject order, String status) throws Exception {
		if (!order.getString("status").equals(status)) {
			throw new ApiException("The order status has changed");
		}
		return order;
	}

	/** orderType "1".."4" lists that status ("4" only the orders still to review), "0" all; newest first. */
	static Object list(JSONObject data, Store store) throws Exception {
		JSONObject user = store.user(data);
		String type = data.optString("orderType", "0");
		List<JSONObject> rows = new ArrayList<>();
		for (JSONObject o : store.where("mallOrders", "userId", user.getString("id"))) {
			if (type.equals("0") || type.equals(o.getString("status")) && !(type.equals("4") && o.getString("review").equals("1"))) {
				rows.add(o);
			}
		}
		rows.sort((a, b) -> b.optString("time").compareTo(a.optString("time")));
		JSONArray list = new JSONArray(), page = Store.page(rows, data);
		for (int i = 0; i < page.length(); i++) {
			JSONObject o = page.getJSONObject(i);
			JSONArray products = new JSONArray();
			int nums = 0;
			for (int j = 0; j < o.getJSONArray("productList").length(); j++) {
				JSONObject p = o.getJSONArray("productList").getJSONObject(j);
				nums += p.getInt("nums");
				products.put(new JSONObject().put("id", p.getString("id")).put("title", enc(p.getString("title")))
						.put("image", p.getString("image")).put("price", p.getString("price")));
			}
			list.put(new JSONObject().put("id", o.getString("id")).put("orderNo", o.getString("orderNo"))
					.put("orderTime", enc(o.getString("time"))).put("nums", String.valueOf(nums)).put("moneys", o.getString("money"))
					.put("scores", o.getString("score")).put("status", o.getString("status")).put("review", o.getString("review"))
					.put("productList", products));
		}
		return new JSONObject().put("dataCount", String.valueOf(rows.size())).put("orderList", list);
	}

	static Object detail(JSONObject data, Store store) throws Exception {
		JSONObject o = order(data, store);
		JSONArray products = new JSONArray();
		for (int j = 0; j < o.getJSONArray("productList").length(); j++) {
			JSONObject p = o.getJSONArray("productList").getJSONObject(j);
			products.put(new JSONObject().put("id", p.getString("id")).put("title", enc(p.getString("title"))).put("nums", p.getString("nums"))
					.put("color", enc(p.getString("color"))).put("size", enc(p.getString("size")))
					.put("moneys", p.getString("moneys")).put("scores", p.getString("scores")));
		}
		return new JSONObject().put("orderNo", o.getString("orderNo")).put("orderMoney", o.getString("money"))
				.put("orderScore", o.getString("score")).put("transitType", enc(o.getString("transitName")))
				.put("tansitMoney", o.getString("transitMoney")).put("buyMemo", enc(o.getString("buyMemo")))
				.put("buyName", enc(o.getString("buyName"))).put("buyTel", enc(o.getString("buyTel")))
				.put("buyAddress", enc(o.getString("buyAddress"))).put("buyZip", enc(o.getString("buyZip"))).put("productList", products);
	}

	/** Closes an unpaid order for the reason given and puts its pieces back in stock. */
	static Object close(JSONObject data, Store store) throws Exception {
		JSONObject o = inStatus(order(data, store), "1");
		String cause = data.optString("causeClose").trim();
		if (cause.isEmpty()) {
			throw new ApiException("Choose a reason");
		}
		for (int j = 0; j < o.getJSONArray("productList").length(); j++) {
			JSONObject p = o.getJSONArray("productList").getJSONObject(j);
			JSONObject a = MallApi.attrib(MallApi.product(store, p.getString("id")), p.getString("sizeId"));
			a.put("nums", String.valueOf(a.getInt("nums") + p.getInt("nums")));
		}
		o.put("status", "5").put("causeClose", cause);
		return null;
	}

	/** Confirms receipt of a shipped order; payPwd is the app's triple hash of the pay password. */
	static Object receive(JSONObject data, Store store) throws Exception {
		JSONObject o = order(data, store);
		if (!store.user(data).optString("payPassword").equals(data.optString("payPwd"))) {
			throw new ApiException("Wrong pay password");
		}
		inStatus(o, "3").put("status", "4").put("receiveTime", Store.formatTime(store.now()));
		return null;
	}

	/** Reviews every product of a received order: a score 1-5 and the three texts each. */
	static Object review(JSONObject data, Store store) throws Exception {
		JSONObject user = store.user(data);
		JSONObject o = inStatus(order(data, store), "4");
		if (o.getString("review").equals("1")) {
			throw new ApiException("The order is already reviewed");
		}
		JSONArray reviews = data.optJSONArray("productList");
		JSONArray products = o.getJSONArray("productList");
		if (reviews == null || reviews.length() != products.length()) {
			throw new ApiException("Review every product of the order");
		}
		for (int i = 0; i < reviews.length(); i++) {
			JSONObject r = reviews.getJSONObject(i);
			int score = r.optInt("score", 0);
			if (score < 1 || score > 5 || r.optString("advantage").trim().isEmpty() || r.optString("tips").trim().isEmpty()
					|| r.optString("defect").trim().isEmpty() || !r.optString("id").equals(products.getJSONObject(i).getString("id"))) {
				throw new ApiException("Give a score and fill in all three texts");
			}
		}
		for (int i = 0; i < reviews.length(); i++) {
			JSONObject r = reviews.getJSONObject(i);
			store.insert("scoreReviews", new JSONObject().put("productId", r.getString("id")).put("orderId", o.getString("id"))
					.put("userId", user.getString("id")).put("user", user.optString("nick")).put("level", user.optString("level"))
					.put("score", String.valueOf(r.getInt("score"))).put("advantage", r.getString("advantage"))
					.put("tips", r.getString("tips")).put("defect", r.getString("defect")).put("time", Store.formatTime(store.now())));
		}
		o.put("review", "1");
		return null;
	}

	/** The carrier, waybill and timeline (newest first) of a shipped order; "" before it ships. */
	static Object transit(JSONObject data, Store store) throws Exception {
		JSONObject o = order(data, store);
		JSONArray log = o.optJSONArray("transitLog"), out = new JSONArray();
		for (int i = 0; log != null && i < log.length(); i++) {
			out.put(new JSONObject().put("time", enc(log.getJSONObject(i).getString("time")))
					.put("context", enc(log.getJSONObject(i).getString("context"))));
		}
		return new JSONObject().put("transitUnit", enc(o.optString("transitUnit"))).put("transitNo", enc(o.optString("transitNo")))
				.put("data", out.length() > 0 ? out : "");
	}

	static String refundText(JSONObject data) throws Exception {
		String content = dec(data.optString("content")).trim();
		if (content.length() < 30) {
			throw new ApiException("Give a reason of at least 30 characters");
		}
		return content;
	}

	/** Asks to return one product of a paid order (status "1" requested, "2" accepted, "3" goods sent). */
	static Object requestRefund(JSONObject data, Store store) throws Exception {
		JSONObject user = store.user(data);
		JSONObject o = order(data, store);
		String status = o.getString("status"), productId = data.optString("productId");
		if (!status.equals("2") && !status.equals("3") && !status.equals("4")) {
			throw new ApiException("This order cannot be returned");
		}
		boolean inOrder = false;
		for (int j = 0; j < o.getJSONArray("productList").length(); j++) {
			inOrder |= o.getJSONArray("productList").getJSONObject(j).getString("id").equals(productId);
		}
		for (JSONObject r : store.where("mallRefunds", "orderId", o.getString("id"))) {
			inOrder &= !r.getString("productId").equals(productId);
		}
		if (!inOrder) {
			throw new ApiException("This product cannot be returned");
		}
		String content = refundText(data);
		JSONObject refund = store.insert("mallRefunds", new JSONObject().put("userId", user.getString("id")).put("orderId", o.getString("id"))
				.put("productId", productId).put("status", "1").put("time", Store.formatTime(store.now())).put("content", content));
		return new JSONObject().put("refundId", refund.getString("id"));
	}

	/** The signed-in user's refund named by refundId. */
	static JSONObject refund(JSONObject data, Store store) throws Exception {
		JSONObject user = store.user(data);
		JSONObject refund = store.find("mallRefunds", "id", data.optString("refundId"));
		if (refund == null || !refund.getString("userId").equals(user.getString("id"))) {
			throw new ApiException("Return request not found");
		}
		return refund;
	}

	static Object editRefund(JSONObject data, Store store) throws Exception {
		JSONObject refund = refund(data, store);
		if (!refund.getString("status").equals("1")) {
			throw new ApiException("The return request is already handled");
		}
		refund.put("content", refundText(data));
		return null;
	}

	static Object expresses(JSONObject data, Store store) throws Exception {
		store.user(data);
		JSONArray list = new JSONArray();
		for (JSONObject e : store.table("expresses")) {
			list.put(new JSONObject().put("name", enc(e.getString("name"))));
		}
		return new JSONObject().put("expressList", list);
	}

	/** Records the carrier and waybill of goods sent back for an accepted refund. */
	static Object sendRefund(JSONObject data, Store store) throws Exception {
		JSONObject refund = refund(data, store);
		if (!refund.getString("status").equals("2")) {
			throw new ApiException("The return request is not accepted yet");
		}
		String name = data.optString("expressName").trim(), no = data.optString("expressNo").trim();
		if (name.isEmpty() || no.isEmpty()) {
			throw new ApiException("Enter the carrier and the waybill number");
		}
		refund.put("status", "3").put("expressName", name).put("expressNo", no).put("sendTime", Store.formatTime(store.now()));
		return null;
	}
}
