// Stand-in for the QQ open SDK's session object, under the renamed name the code uses
// (com.tencent.connect.b.i): one session per app id. It is valid (b()) only after the login client
// stand-in (com.tencent.tauth.c) has signed in the user that a test set with c.setUser.
package com.tencent.connect.b;

import android.content.Context;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class i {
	private static final Map<String, i> sessions = new HashMap<String, i>();

	private JSONObject user;

	public static synchronized i a(String appId, Context context) {
		i session = sessions.get(appId);
		if (session == null) {
			session = new i();
			sessions.put(appId, session);
		}
		return session;
	}

	/** Whether a user is signed in. */
	public boolean b() {
		return user != null;
	}

	/** The session's token: the signed-in user's record. */
	public Object a() {
		return user;
	}

	/** Ends every session (the test setter of the login client calls it). */
	public static synchronized void signOutAll() {
		for (i session : sessions.values()) {
			session.user = null;
		}
	}

	public void setUser(JSONObject user) {
		this.user = user;
	}
}
