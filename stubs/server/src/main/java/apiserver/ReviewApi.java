// Stand-in API server: the review lists of a seller, a zero-price goods item and a mall product,
// newest first, one page at a time.
package apiserver;

import static apiserver.Store.enc;

import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;

public class ReviewApi {

	public static void register(ApiServer server) throws Exception {
		server.register("getSellerReview", (data, store) -> page(server, store, data,
				store.where("sellerReviews", "sellerId", data.optString("sellerId")), 0));
		server.register("getZeroProductReview", (data, store) -> page(server, store, data,
				store.where("goodsReviews", "goodsId", data.optString("zeroId")), 1));
		server.register("getScoreProductReview", (data, store) -> page(server, store, data,
				store.where("scoreReviews", "productId", data.optString("productId")), 2));
	}

	/** type 0 seller (with price), 1 goods: content and photos; 2 mall product: advantage, tips, defect. */
	static Object page(ApiServer server, Store store, JSONObject data, List<JSONObject> rows, int type) throws Exception {
		rows = new ArrayList<>(rows);
		rows.sort((a, b) -> b.optString("time").compareTo(a.optString("time")));
		JSONArray list = new JSONArray();
		JSONArray page = Store.page(rows, data);
		for (int i = 0; i < page.length(); i++) {
			JSONObject row = page.getJSONObject(i);
			JSONObject user = store.find("users", "id", row.optString("userId"));
			JSONObject item = new JSONObject().put("id", enc(row.optString("id")))
					.put("user", enc(row.optString("user", user == null ? "" : user.optString("nick"))))
					.put("level", enc(row.optString("level", user == null ? "" : user.optString("level"))))
					.put("score", enc(row.optString("score"))).put("time", enc(row.optString("time")));
			if (type == 2) {
				item.put("advantage", enc(row.optString("advantage"))).put("tips", enc(row.optString("tips")))
						.put("defect", enc(row.optString("defect")));
			} else {
				JSONArray images = new JSONArray();
				JSONArray stored = row.optJSONArray("imgList");
				for (int j = 0; stored != null && j < stored.length(); j++) {
					JSONObject img = stored.getJSONObject(j);
					images.put(new JSONObject().put("imgSmall", enc(url(server, img.optString("imgSmall"))))
							.put("imgBig", enc(url(server, img.optString("imgBig", img.optString("imgSmall"))))));
				}
				item.put("content", enc(row.optString("content"))).put("imgList", enc(images.toString()));
				if (type == 0) {
					item.put("price", enc(row.optString("price", "0")));
				}
			}
			list.put(item);
		}
		return new JSONObject().put("dataCount", String.valueOf(rows.size())).put("reviewList", list);
	}

	/** A stored "/img/..." path as a URL on this server (inside the encoded imgList text). */
	static String url(ApiServer server, String path) {
		try {
			return path.startsWith("/img/") ? server.url() + path : path;
		} catch (RuntimeException notStarted) {
			return path;
		}
	}
}
