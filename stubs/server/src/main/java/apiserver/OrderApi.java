// Stand-in API server: goods orders per user (list, detail, close, receipt with the pay password),
// their verification codes, goods reviews, refunds and uploaded images.
package apiserver;

import static apiserver.Store.enc;
import static apiserver.Store.dec;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import javax.imageio.ImageIO;
import org.json.JSONArray;
import org.json.JSONObject;

public class OrderApi {

	public static void register(ApiServer server) {
		server.register("getMyOrderList", OrderApi::list);
		server.register("getMyOrderDetail", OrderApi::detail);
		server.register("setUserOrderClose", OrderApi::close);
		server.register("setUserOrderReceive", OrderApi::receive);
		server.register("getUserOrderVerifyList", OrderApi::verifyList);
		server.register("setUserOrderGoodsReview", OrderApi::review);
		server.register("setUploadImage", OrderApi::upload);
		server.register("setUserZeroRefund", (data, store) -> refund(data, store, "zero"));
		server.register("setUserLimitRefund", (data, store) -> refund(data, store, "limit"));
		server.register("edtUserZeroRefund", (data, store) -> refund(data, store, "zero"));
		server.register("edtUserLimitRefund", (data, store) -> refund(data, store, "limit"));
		server.register("getUserZeroRefundDetail", OrderApi::refundDetail);
	}

	/** The user's order that the request's orderId names. */
	static JSONObject order(JSONObject data, Store store) throws Exception {
		JSONObject user = store.user(data);
		JSONObject order = store.find("orders", "id", data.optString("orderId"));
		if (order == null || !order.getString("userId").equals(user.getString("id"))) {
			throw new ApiException("Order not found");
		}
		return order;
	}

	/** orderStatus: 0 all, 1 unpaid, 2 codes to verify, 3 to ship, 4 to receive; orderType: 0 all, else the goods type. */
	static boolean matches(JSONObject order, int orderStatus, int orderType) throws Exception {
		String status = order.getString("status");
		boolean verify = "0".equals(order.getString("payType"));
		boolean statusOk = orderStatus == 0 || (orderStatus == 1 && status.equals("1"))
				|| (orderStatus == 2 && status.equals("2") && verify) || (orderStatus == 3 && status.equals("2") && !verify)
				|| (orderStatus == 4 && status.equals("3"));
		return statusOk && (orderType == 0 || String.valueOf(orderType).equals(order.optString("goodsType")));
	}

	static Object list(JSONObject data, Store store) throws Exception {
		JSONObject user = store.user(data);
		List<JSONObject> rows = new ArrayList<>();
		for (JSONObject o : store.where("orders", "userId", user.getString("id"))) {
			if (matches(o, data.optInt("orderStatus", 0), data.optInt("orderType", 0))) {
				rows.add(o);
			}
		}
		Store.sortBy(rows, "id", true);
		JSONArray list = new JSONArray(), page = Store.page(rows, data);
		for (int i = 0; i < page.length(); i++) {
			JSONObject o = page.getJSONObject(i);
			JSONObject seller = store.find("sellers", "id", o.getString("sellerId"));
			JSONArray goods = new JSONArray();
			JSONArray gArr = o.getJSONArray("goodsList");
			for (int gI = 0; gI < gArr.length(); gI++) {
				Object g = gArr.get(gI);
				JSONObject line = Store.pick((JSONObject) g, "id", "image", "money", "score", "nums", "review", "refund");
				goods.put(line.put("title", enc(((JSONObject) g).getString("title"))).put("attrib1Des", "")
						.put("attrib1Title", "").put("attrib2Des", "").put("attrib2Title", ""));
			}
			list.put(Store.pick(o, "id", "sellerId", "status", "money", "score", "freight", "payType")
					.put("sellerName", enc(seller == null ? "" : seller.optString("name"))).put("goodsList", goods));
		}
		return new JSONObject().put("dataCount", String.valueOf(rows.size())).put("orderList", list);
	}

	/** The codes of a verify-code order once it is paid, as JSON array text. */
	static String serials(JSONObject order) throws Exception {
		boolean paid = !order.getString("status").equals("1") && !order.getString("status").equals("6");
		return paid && "0".equals(order.getString("payType")) ? order.getJSONArray("serialList").toString() : "[]";
	}

	static Object detail(JSONObject data, Store store) throws Exception {
		JSONObject o = order(data, store);
		boolean paid = !o.getString("status").equals("1") && !o.getString("status").equals("6");
		JSONObject out = Store.pick(o, "orderNo", "orderTime", "endTime");
		out.put("scorePay", paid ? o.getString("score") : "0");
		out.put("moneyLeave", moneyLeave(o));
		out.put("serialList", serials(o));
		for (String k : new String[] { "receiveTel", "transitName", "buyerName", "transitCode", "buyerTel", "buyerAddr", "buyerZip", "buyMemo" }) {
			out.put(k.equals("buyMemo") ? "buyerMemo" : k, enc(o.optString(k)));
		}
		return out;
	}

	/** What is left to pay at the seller: the whole money of a verify-code order paid on arrival. */
	static String moneyLeave(JSONObject o) throws Exception {
		return "0".equals(o.getString("payType")) && "1".equals(o.optString("arrivePay")) ? o.getString("money") : "0";
	}

	static Object close(JSONObject data, Store store) throws Exception {
		JSONObject o = order(data, store);
		String cause = dec(data.optString("causeClose")).trim();
		if (!o.getString("status").equals("1")) {
			throw new ApiException("Only an unpaid order can be cancelled");
		}
		if (cause.isEmpty()) {
			throw new ApiException("Give a reason");
		}
		o.put("status", "6").put("causeClose", cause).put("endTime", Store.formatTime(store.now()));
		return null;
	}

	static Object receive(JSONObject data, Store store) throws Exception {
		JSONObject o = order(data, store);
		JSONObject user = store.user(data);
		if (!user.optString("payPassword").equals(data.optString("pwdPay"))) {
			throw new ApiException("Wrong pay password");
		}
		if (!o.getString("status").equals("3")) {
			throw new ApiException("The order has not been shipped");
		}
		o.put("status", "5").put("endTime", Store.formatTime(store.now()));
		return null;
	}

	/** Paid verify-code orders; the row's id is the goods id (the detail screen opens the goods). */
	static Object verifyList(JSONObject data, Store store) throws Exception {
		JSONObject user = store.user(data);
		List<JSONObject> rows = new ArrayList<>();
		for (JSONObject o : store.where("orders", "userId", user.getString("id"))) {
			if (o.getString("status").equals("2") && "0".equals(o.getString("payType"))) {
				rows.add(o);
			}
		}
		Store.sortBy(rows, "id", true);
		JSONArray list = new JSONArray(), page = Store.page(rows, data);
		for (int i = 0; i < page.length(); i++) {
			JSONObject o = page.getJSONObject(i), g = o.getJSONArray("goodsList").getJSONObject(0);
			JSONObject goods = store.find("goods", "id", g.getString("id"));
			list.put(new JSONObject().put("id", g.getString("id")).put("image", g.getString("image"))
					.put("title", enc(g.getString("title"))).put("moneyLeave", moneyLeave(o))
					.put("endTime", goods == null ? "" : goods.optString("timeEnd")).put("serialList", serials(o)));
		}
		return new JSONObject().put("dataCount", String.valueOf(rows.size())).put("verifyList", list);
	}

	static JSONArray images(JSONObject data, boolean big) throws Exception {
		JSONArray out = new JSONArray();
		JSONArray in = data.optJSONArray("imgList");
		for (int i = 0; in != null && i < in.length(); i++) {
			String p = in.getJSONObject(i).optString("image");
			out.put(big ? new JSONObject().put("imgSmall", p).put("imgBig", p) : new JSONObject().put("imgSmall", p));
		}
		return out;
	}

	static Object review(JSONObject data, Store store) throws Exception {
		JSONObject o = order(data, store);
		int score = data.optInt("score", 0);
		if (score < 1 || score > 5) {
			throw new ApiException("Give 1 to 5 stars");
		}
		JSONObject line = null;
		JSONArray gArr = o.getJSONArray("goodsList");
		for (int gI = 0; gI < gArr.length(); gI++) {
			Object g = gArr.get(gI);
			if (((JSONObject) g).getString("id").equals(data.optString("itemId"))) {
				line = (JSONObject) g;
			}
		}
		if (line == null || !o.getString("status").equals("5")) {
			throw new ApiException("Nothing to review");
		}
		if ("1".equals(line.optString("review"))) {
			throw new ApiException("Already reviewed");
		}
		line.put("review", "1");
		store.insert("goodsReviews", new JSONObject().put("userId", o.getString("userId")).put("orderId", o.getString("id"))
				.put("itemId", line.getString("id")).put("goodsId", line.getString("id")).put("score", String.valueOf(score))
				.put("content", dec(data.optString("content"))).put("imgList", images(data, true))
				.put("time", Store.formatTime(store.now())).put("sellerReplay", "").put("replayTime", ""));
		return null;
	}

	/** Keeps an uploaded picture (base64 of a PNG/JPEG) and answers its URL. */
	static Object upload(JSONObject data, Store store) throws Exception {
		byte[] bytes;
		try {
			bytes = Base64.getMimeDecoder().decode(data.optString("data"));
		} catch (IllegalArgumentException e) {
			bytes = new byte[0];
		}
		if (bytes.length == 0 || ImageIO.read(new java.io.ByteArrayInputStream(bytes)) == null) {
			throw new ApiException("Not a picture");
		}
		String id = store.nextId("uploads");
		JSONObject row = store.insert("uploads", new JSONObject().put("id", id).put("path", "/img/upload" + id + ".png")
				.put("data", Base64.getEncoder().encodeToString(bytes)));
		return new JSONObject().put("url", row.getString("path"));
	}

	/** New refund (orderId) or an edit of one (refundId) of a paid order. */
	static Object refund(JSONObject data, Store store, String kind) throws Exception {
		JSONObject user = store.user(data), row;
		if (data.has("refundId")) {
			row = store.find("refunds", "id", data.optString("refundId"));
			if (row == null || !row.getString("userId").equals(user.getString("id"))) {
				throw new ApiException("Refund not found");
			}
		} else {
			JSONObject o = order(data, store);
			if (o.getString("status").equals("1") || o.getString("status").equals("6")) {
				throw new ApiException("The order is not paid");
			}
			JSONArray gArr = o.getJSONArray("goodsList");
			for (int gI = 0; gI < gArr.length(); gI++) {
				Object g = gArr.get(gI);
				((JSONObject) g).put("refund", "1");
			}
			row = store.insert("refunds", new JSONObject().put("userId", user.getString("id")).put("orderId", o.getString("id")));
		}
		row.put("kind", kind).put("content", dec(data.optString("content"))).put("type", data.optString("type", "0"))
				.put("score", data.optString("score", "0")).put("money", data.optString("money"))
				.put("imgList", images(data, false)).put("time", Store.formatTime(store.now()));
		return null;
	}

	static Object refundDetail(JSONObject data, Store store) throws Exception {
		JSONObject user = store.user(data);
		JSONObject row = store.find("refunds", "id", data.optString("refundId"));
		if (row == null || !row.getString("userId").equals(user.getString("id"))) {
			throw new ApiException("Refund not found");
		}
		return new JSONObject().put("content", enc(row.getString("content"))).put("type", row.getString("type"))
				.put("score", row.getString("score")).put("imgList", enc(row.getJSONArray("imgList").toString()));
	}
}
