// Stand-in for the QQ open SDK's user-info request, under the name the code uses
// (com.tencent.connect.a_2): it answers the signed-in user's nickname and picture from the session
// token (see com.tencent.tauth.c.setUser), or an error when nobody is signed in.
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class a_2 {
	private final Object token;

	public a_2(Context context, Object token) {
		this.token = token;
	}

	public void a(final IUiListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (!(token instanceof JSONObject)) {
					listener.onError(new UiError("not signed in"));
					return;
				}
				JSONObject user = (JSONObject) token;
				try {
					listener.onComplete(new JSONObject()
							.put("nickname", user.optString("nickname"))
							.put("figureurl_qq_2", user.optString("figureurl_qq_2")));
				} catch (JSONException e) {
					listener.onError(new UiError(e.getMessage()));
				}
			}
		});
	}
}
