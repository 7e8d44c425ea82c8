// Stand-in API server: the home screen (daily sign-in, ad images, hot lists), the city list, the
// category tree and the search hot words.
package apiserver;

import static apiserver.Store.enc;

import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;

public class HomeApi {
	/** Score a daily sign-in adds. */
	static final int SIGN_SCORE = 5;

	public static void register(ApiServer server) throws Exception {
		server.store.seed("seed/home.json");
		server.register("setUserSignScore", HomeApi::sign);
		server.register("getHomeComandImage", HomeApi::adImages);
		server.register("getHomeHotGrab", HomeApi::hotGrab);
		server.register("getHomeHotCloud", HomeApi::hotCloud);
		server.register("getCityList", HomeApi::cityList);
		server.register("getSellerCategoryNew", HomeApi::categories);
		server.register("getSearchHotWord", HomeApi::hotWords);
	}

	/** Once a day per user: adds SIGN_SCORE to the user's score. */
	static Object sign(JSONObject data, Store store) throws Exception {
		JSONObject user = store.user(data);
		String time = Store.formatTime(store.now());
		String day = time.substring(0, 10);
		for (JSONObject row : store.where("signs", "userId", user.optString("id"))) {
			if (day.equals(row.optString("date"))) {
				throw new ApiException("You have signed in today already");
			}
		}
		store.insert("signs", new JSONObject().put("userId", user.optString("id")).put("date", day).put("score", SIGN_SCORE));
		user.put("score", String.valueOf(user.optInt("score", 0) + SIGN_SCORE));
		store.insert("scoreHistory", new JSONObject().put("userId", user.optString("id")).put("type", "Daily sign-in")
				.put("value", "+" + SIGN_SCORE).put("time", time));
		return new JSONObject().put("score", String.valueOf(SIGN_SCORE));
	}

	static Object adImages(JSONObject data, Store store) throws Exception {
		JSONObject out = new JSONObject();
		String[][] keys = { { "imgScore", "score" }, { "imgGrab", "grab" }, { "imgLimit", "limit" }, { "imgCloud", "cloud" } };
		for (String[] k : keys) {
			JSONObject row = store.find("homeImages", "name", k[1]);
			out.put(k[0], row == null ? "" : row.optString("image"));
		}
		return out;
	}

	/** Zero-price and time-limited goods of the city that have not ended, most joined first. */
	static Object hotGrab(JSONObject data, Store store) throws Exception {
		List<JSONObject> rows = new ArrayList<>();
		for (JSONObject goods : store.where("goods", "cityId", data.optString("cityId"))) {
			String type = goods.optString("goodsType");
			String end = goods.optString("timeEnd");
			if ((type.equals("1") || type.equals("2")) && (end.isEmpty() || Store.parseTime(end) > store.now())) {
				rows.add(goods);
			}
		}
		Store.sortBy(rows, "numsJoin", true);
		JSONArray list = new JSONArray();
		for (JSONObject goods : rows) {
			JSONObject item = Store.pick(goods, "id", "image", "price", "money", "score", "freight", "typeGet", "book",
					"timeBegin", "timeEnd", "numsLimit", "numsLeave", "numsJoin");
			list.put(item.put("title", enc(goods.optString("title"))));
		}
		return new JSONObject().put("timeServer", Store.formatTime(store.now())).put("goodsList", list);
	}

	/** The current stage of each cloud-buy item still selling, most joined first (at most 3). */
	static Object hotCloud(JSONObject data, Store store) throws Exception {
		List<JSONObject> rows = new ArrayList<>();
		for (JSONObject item : store.table("cloudItems")) {
			JSONObject current = null;
			for (JSONObject stage : store.where("cloudStages", "cloudId", item.optString("id"))) {
				if (current == null || stage.optInt("stage") > current.optInt("stage")) {
					current = stage;
				}
			}
			if (current != null && current.optString("status", "0").equals("0")) {
				rows.add(new JSONObject().put("id", item.optString("id")).put("stage", current.optString("stage"))
						.put("image", item.optString("image")).put("title", enc(item.optString("title")))
						.put("price", item.optString("price")).put("numsAll", current.optString("numsAll", item.optString("numsAll")))
						.put("numsJoin", current.optString("numsJoin", "0")));
			}
		}
		Store.sortBy(rows, "numsJoin", true);
		return new JSONObject().put("cloudList", new JSONArray(rows.subList(0, Math.min(3, rows.size()))));
	}

	static Object cityList(JSONObject data, Store store) throws Exception {
		JSONArray hot = new JSONArray(), all = new JSONArray();
		for (JSONObject city : store.table("cities")) {
			JSONObject item = new JSONObject().put("id", city.optString("id")).put("name", enc(city.optString("name")));
			all.put(item);
			if (city.optString("hot").equals("1")) {
				hot.put(item);
			}
		}
		return new JSONObject().put("hotList", hot).put("allList", all);
	}

	/** The category tree; nums counts the sellers of a category (of its sub-categories for a group). */
	static Object categories(JSONObject data, Store store) throws Exception {
		JSONArray list = new JSONArray();
		for (JSONObject group : store.where("categories", "parentId", "")) {
			JSONArray children = new JSONArray();
			int groupNums = store.where("sellers", "categoryId", group.optString("id")).size();
			for (JSONObject sub : store.where("categories", "parentId", group.optString("id"))) {
				int nums = store.where("sellers", "categoryId", sub.optString("id")).size();
				groupNums += nums;
				children.put(new JSONObject().put("id", sub.optString("id")).put("name", enc(sub.optString("name")))
						.put("nums", String.valueOf(nums)));
			}
			list.put(new JSONObject().put("id", group.optString("id")).put("name", enc(group.optString("name")))
					.put("nums", String.valueOf(groupNums)).put("children", children));
		}
		return new JSONObject().put("categoryList", list);
	}

	/** The most searched words, at most 15. */
	static Object hotWords(JSONObject data, Store store) throws Exception {
		List<JSONObject> rows = new ArrayList<>(store.table("searchWords"));
		Store.sortBy(rows, "hits", true);
		JSONArray list = new JSONArray();
		for (int i = 0; i < rows.size() && i < 15; i++) {
			list.put(new JSONObject().put("title", enc(rows.get(i).optString("title"))));
		}
		return new JSONObject().put("hotList", list);
	}
}
