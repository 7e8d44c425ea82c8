// Stand-in API server: the in-memory store, seeded from small JSON files (seed/*.json,
// each an object of table name -> array of rows), with the helpers the area classes share.
package apiserver;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.imageio.ImageIO;
import org.json.JSONArray;
import org.json.JSONObject;

public class Store {

	private final Map<String, List<JSONObject>> tables = new HashMap<>();
	/** Added to System.currentTimeMillis(): lets a test move the server's clock. */
	public long clockOffset;

	/** Adds the rows of a seed file (a classpath resource such as "seed/user.json"). */
	public void seed(String resource) {
		try (InputStream in = Store.class.getClassLoader().getResourceAsStream(resource)) {
			if (in == null) {
				throw new IllegalStateException("missing seed " + resource);
			}
			JSONObject all = new JSONObject(new String(ApiServer.readAll(in), StandardCharsets.UTF_8));
			for (java.util.Iterator<String> it = all.keys(); it.hasNext();) {
				String name = it.next();
				JSONArray rows = all.getJSONArray(name);
				for (int i = 0; i < rows.length(); i++) {
					table(name).add(rows.getJSONObject(i));
				}
			}
		} catch (IOException | org.json.JSONException e) {
			throw new IllegalStateException(resource, e);
		}
	}

	public List<JSONObject> table(String name) {
		return tables.computeIfAbsent(name, k -> new ArrayList<>());
	}

	/** The rows of a table whose field equals the value (compared as text). */
	public List<JSONObject> where(String table, String key, Object value) {
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject row : table(table)) {
			if (String.valueOf(value).equals(row.optString(key))) {
				out.add(row);
			}
		}
		return out;
	}

	public JSONObject find(String table, String key, Object value) {
		List<JSONObject> rows = where(table, key, value);
		return rows.isEmpty() ? null : rows.get(0);
	}

	/** Like find, but a missing row refuses the call with the message given. */
	public JSONObject get(String table, String key, Object value, String missing) throws ApiException {
		JSONObject row = find(table, key, value);
		if (row == null) {
			throw new ApiException(missing);
		}
		return row;
	}

	/** The next free numeric "id" of a table, as text. */
	public String nextId(String table) {
		long max = 0;
		for (JSONObject row : table(table)) {
			max = Math.max(max, row.optLong("id", 0));
		}
		return String.valueOf(max + 1);
	}

	/** Adds a row with the next id and returns it. */
	public JSONObject insert(String table, JSONObject row) throws org.json.JSONException {
		if (!row.has("id")) {
			row.put("id", nextId(table));
		}
		table(table).add(row);
		return row;
	}

	/** The user that the request's userId and userPwd (the app's triple hash) name, or a refusal. */
	public JSONObject user(JSONObject data) throws ApiException {
		JSONObject user = find("users", "id", data.optString("userId"));
		if (user == null || !user.optString("password").equals(data.optString("userPwd"))) {
			throw new ApiException("用户名或密码错误");
		}
		return user;
	}

	/** A text as the app's replies carry it (URL-encoded, UTF-8; the app URL-decodes). */
	public static String enc(Object text) {
		return java.net.URLEncoder.encode(String.valueOf(text), StandardCharsets.UTF_8);
	}

	public static String dec(String text) {
		return java.net.URLDecoder.decode(text, StandardCharsets.UTF_8);
	}

	/** The user that the request names, or null when it names none (screens that also serve visitors). */
	public JSONObject signedIn(JSONObject data) {
		try {
			return user(data);
		} catch (ApiException e) {
			return null;
		}
	}

	public long now() {
		return System.currentTimeMillis() + clockOffset;
	}

	public static String formatTime(long millis) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
	}

	public static long parseTime(String text) {
		try {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(text).getTime();
		} catch (Exception e) {
			return 0;
		}
	}

	/** One page of rows by the request's pageIndex (from 1) and pageSize (15 by default). */
	public static JSONArray page(List<JSONObject> rows, JSONObject data) {
		int size = data.optInt("pageSize", 15);
		int index = Math.max(1, data.optInt("pageIndex", 1));
		JSONArray out = new JSONArray();
		for (int i = (index - 1) * size; i < rows.size() && i < index * size; i++) {
			out.put(rows.get(i));
		}
		return out;
	}

	/** Sorts rows by a numeric field. */
	public static void sortBy(List<JSONObject> rows, String key, boolean descending) {
		Comparator<JSONObject> c = Comparator.comparingDouble(r -> r.optDouble(key, 0));
		rows.sort(descending ? c.reversed() : c);
	}

	/** A copy of a row with only the fields named. */
	public static JSONObject pick(JSONObject row, String... keys) throws org.json.JSONException {
		JSONObject out = new JSONObject();
		for (String k : keys) {
			out.put(k, row.has(k) ? row.get(k) : "");
		}
		return out;
	}

	/** The URL of the placeholder image on this server. */
	public static String imageUrl(String base, String name) {
		return base + "/img/" + name + ".png";
	}

	private byte[] placeholder;

	/** An uploaded picture (table uploads: path, data in Base64) answers itself; every other path the one small placeholder PNG. */
	public synchronized byte[] image(String path) {
		JSONObject upload = find("uploads", "path", path);
		if (upload != null) {
			return java.util.Base64.getDecoder().decode(upload.optString("data"));
		}
		if (placeholder == null) {
			BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
			for (int y = 0; y < 64; y++) {
				for (int x = 0; x < 64; x++) {
					img.setRGB(x, y, 0x4A90D9);
				}
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			try {
				ImageIO.write(img, "png", out);
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
			placeholder = out.toByteArray();
		}
		return placeholder;
	}

	/** A downloadable file (the self-update package): a small body that is not a real APK. */
	public byte[] file(String path) {
		return ("stand-in download of " + path).getBytes(StandardCharsets.UTF_8);
	}
}
