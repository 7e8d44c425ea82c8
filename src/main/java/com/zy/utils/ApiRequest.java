package com.zy.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zy.ui.R;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Posts one API call (form fields method and data) on a background thread and hands the reply to
 * the caller's Handler: what 1 = success, 2 = failure; Bundle "data" = the body ("" on failure),
 * msg.obj = the body on success and null on failure; an int extra comes back as Bundle "no" and arg1.
 * When the system property api.server is set, it replaces the URL's scheme, host and port.
 */
public class ApiRequest {
	public static final int SUCCESS = 1;
	public static final int FAILURE = 2;

	private final Handler handler;

	public ApiRequest(Handler handler) {
		this.handler = handler;
	}

	public void request(Context ctx, boolean showProgress, String url, String method, String json) {
		call(ctx, showProgress, url, method, json, 0, null);
	}

	public void send(Context ctx, boolean showProgress, String url, String method, String json) {
		request(ctx, showProgress, url, method, json);
	}

	public void sendRequest(Context ctx, boolean showProgress, String url, String method, String json) {
		request(ctx, showProgress, url, method, json);
	}

	public void post(Context ctx, boolean showProgress, String url, String method, String json) {
		request(ctx, showProgress, url, method, json);
	}

	public void send(Context ctx, boolean showProgress, String url, String method, String json, int no) {
		call(ctx, showProgress, url, method, json, no, null);
	}

	public void post(Context ctx, boolean showProgress, String url, String method, String json, int no) {
		send(ctx, showProgress, url, method, json, no);
	}

	public void requestWithProgress(Context ctx, boolean showProgress, String url, String method, String json, String progressText) {
		call(ctx, showProgress, url, method, json, 0, progressText);
	}

	public void sendWithMessage(Context ctx, boolean showProgress, String url, String method, String json, String progressText) {
		requestWithProgress(ctx, showProgress, url, method, json, progressText);
	}

	public void send(Context ctx, boolean showProgress, String url, String method, String json, String progressText) {
		requestWithProgress(ctx, showProgress, url, method, json, progressText);
	}

	private void call(Context ctx, boolean showProgress, final String url, final String method, final String json,
			final int no, String progressText) {
		final ProgressDialog dialog = showProgress && ctx instanceof Activity && !((Activity) ctx).isFinishing()
				? ProgressDialog.show(ctx, null, progressText != null ? progressText : ctx.getString(R.string.processing), true, false)
				: null;
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				final String body = post(url, method, json);
				main.post(new Runnable() {
					@Override
					public void run() {
						if (dialog != null && dialog.isShowing()) {
							try {
								dialog.dismiss();
							} catch (RuntimeException e) {
								// the activity's window is already gone
							}
						}
						Message msg = handler.obtainMessage(body != null ? SUCCESS : FAILURE);
						Bundle data = new Bundle();
						data.putString("data", body != null ? body : "");
						data.putInt("no", no);
						msg.setData(data);
						msg.obj = body;
						msg.arg1 = no;
						handler.sendMessage(msg);
					}
				});
			}
		}).start();
	}

	/** The URL with api.server's scheme, host and port when that property is set. */
	static String target(String url) throws java.io.IOException {
		String server = System.getProperty("api.server");
		if (server == null || server.length() == 0) {
			return url;
		}
		URL u = new URL(url);
		String file = u.getFile();
		if (server.endsWith("/")) {
			server = server.substring(0, server.length() - 1);
		}
		return server + (file.length() == 0 ? "/" : file);
	}

	/** The reply body, or null when the server cannot be reached or answers with an HTTP error. */
	static String post(String url, String method, String json) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(target(url)).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			byte[] form = ("method=" + URLEncoder.encode(method, "UTF-8") + "&data="
					+ URLEncoder.encode(json == null ? "" : json, "UTF-8")).getBytes("UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(form);
			out.close();
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] b = new byte[8192];
			for (int n; (n = in.read(b)) > 0;) {
				buf.write(b, 0, n);
			}
			in.close();
			return buf.toString("UTF-8");
		} catch (Exception e) {
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
