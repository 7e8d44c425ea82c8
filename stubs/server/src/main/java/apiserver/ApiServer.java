// Stand-in for the shop's API server (its real server is not available here): a small
// working replacement. POST /api.aspx with form fields `method` and `data` (JSON text);
// it answers {"status":"1"|"0","statusMsg":"...","returnData":...} from an in-memory store.
package apiserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import org.json.JSONObject;

public class ApiServer {

	/** One API method: returns the returnData (JSONObject, JSONArray or String) or throws ApiException. */
	public interface Method {
		Object call(JSONObject data, Store store) throws Exception;
	}

	/** The areas, one class each, with a static register(ApiServer) method. */
	static final String[] AREAS = { "UserApi", "HomeApi", "AddressApi", "SellerApi", "GoodsApi", "MallApi",
			"CloudApi", "CartApi", "OrderApi", "MallOrderApi", "PayApi", "ReviewApi", "FavoriteApi", "AccountApi" };

	private final Map<String, Method> methods = new HashMap<>();
	public final Store store;
	private HttpServer http;

	public ApiServer() {
		store = new Store();
		for (String area : AREAS) {
			try {
				Class.forName("apiserver." + area).getMethod("register", ApiServer.class).invoke(null, this);
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(area, e);
			}
		}
	}

	public void register(String name, Method method) {
		methods.put(name, method);
	}

	/** Runs one call and builds the reply envelope. */
	public synchronized JSONObject dispatch(String name, String dataText) {
		try {
			return envelope(name, dataText);
		} catch (org.json.JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	private JSONObject envelope(String name, String dataText) throws org.json.JSONException {
		JSONObject reply = new JSONObject();
		try {
			Method m = methods.get(name);
			if (m == null) {
				throw new ApiException("unknown method " + name);
			}
			JSONObject data = dataText == null || dataText.trim().isEmpty() ? new JSONObject() : new JSONObject(dataText);
			Object result = m.call(data, store);
			reply.put("status", "1");
			reply.put("statusMsg", "");
			reply.put("returnData", result == null ? "" : withImageUrls(result));
		} catch (Exception e) {
			reply.put("status", "0");
			reply.put("statusMsg", e instanceof ApiException ? e.getMessage() : String.valueOf(e));
			reply.put("returnData", e instanceof ApiException && ((ApiException) e).data != null ? ((ApiException) e).data : "");
		}
		return reply;
	}

	/** Image fields hold paths such as "/img/goods1.png" in the store; replies give them as URLs on this server. */
	private Object withImageUrls(Object value) throws org.json.JSONException {
		if (value instanceof JSONObject) {
			JSONObject in = (JSONObject) value, out = new JSONObject();
			for (java.util.Iterator<String> it = in.keys(); it.hasNext();) {
				String k = it.next();
				out.put(k, withImageUrls(in.get(k)));
			}
			return out;
		}
		if (value instanceof org.json.JSONArray) {
			org.json.JSONArray in = (org.json.JSONArray) value, out = new org.json.JSONArray();
			for (int i = 0; i < in.length(); i++) {
				out.put(withImageUrls(in.get(i)));
			}
			return out;
		}
		if (value instanceof String && ((String) value).startsWith("/img/") && http != null) {
			return url() + value;
		}
		return value;
	}

	public ApiServer start(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this::handle);
		http.start();
		return this;
	}

	public int port() {
		return http.getAddress().getPort();
	}

	/** The base URL, e.g. http://127.0.0.1:8088 */
	public String url() {
		return "http://127.0.0.1:" + port();
	}

	public void stop() {
		http.stop(0);
	}

	private void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		byte[] out;
		String type = "application/json; charset=utf-8";
		int code = 200;
		if (path.endsWith("/api.aspx")) {
			Map<String, String> form = parseForm(readAll(ex.getRequestBody()));
			String query = ex.getRequestURI().getRawQuery();
			if (query != null) {
				parseForm(query).forEach(form::putIfAbsent);
			}
			out = dispatch(form.get("method"), form.get("data")).toString().getBytes(StandardCharsets.UTF_8);
		} else if (path.endsWith(".png") || path.endsWith(".jpg") || path.endsWith(".gif")) {
			out = store.image(path);
			type = "image/png";
		} else if (path.endsWith(".apk")) {
			out = store.file(path);
			type = "application/vnd.android.package-archive";
		} else {
			out = "not found".getBytes(StandardCharsets.UTF_8);
			code = 404;
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, out.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(out);
		}
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] b = new byte[8192];
		int n;
		while ((n = in.read(b)) > 0) {
			buf.write(b, 0, n);
		}
		return buf.toByteArray();
	}

	static Map<String, String> parseForm(byte[] body) {
		return parseForm(new String(body, StandardCharsets.UTF_8));
	}

	static Map<String, String> parseForm(String text) {
		Map<String, String> form = new HashMap<>();
		for (String pair : text.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			form.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
		}
		return form;
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8088;
		ApiServer server = new ApiServer().start(port);
		System.out.println("API stand-in server on " + server.url());
	}
}
