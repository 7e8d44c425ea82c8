// Stand-in for the QQ open SDK's login client, under the renamed name the code uses
// (com.tencent.tauth.c): a sign-in service that is not here. login (a(Activity, scope, listener))
// reports cancel to the listener, unless a test's own call setUser(openId, nickname, imageUrl)
// set the user it signs in; then it reports {"openid": ...} and the app's session becomes valid.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class c {
	private static JSONObject testUser;

	private final String appId;
	private final Context context;

	private c(String appId, Context context) {
		this.appId = appId;
		this.context = context;
	}

	public static c a(String appId, Context context) {
		return new c(appId, context);
	}

	/**
	 * For tests: the QQ user the next logins sign in; a null openId signs nobody in. Either way the
	 * current sessions end.
	 */
	public static void setUser(String openId, String nickname, String imageUrl) {
		com.tencent.connect.b.i.signOutAll();
		if (openId == null) {
			testUser = null;
			return;
		}
		try {
			testUser = new JSONObject().put("openid", openId).put("nickname", nickname)
					.put("figureurl_qq_2", imageUrl);
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
	}

	public int a(Activity activity, String scope, final b listener) {
		final JSONObject user = testUser;
		if (user != null) {
			com.tencent.connect.b.i.a(appId, context).setUser(user);
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (user == null) {
					listener.a();
					return;
				}
				try {
					listener.a(new JSONObject().put("openid", user.getString("openid")));
				} catch (JSONException e) {
					d error = new d();
					error.c = e.getMessage();
					listener.a(error);
				}
			}
		});
		return 0;
	}
}
