/*
 * Runs ApiRequest against a local ApiServer from TestSupport and catches its replies on a Handler
 * bound to the main looper. Each test sends one request, then await polls until handleMessage has
 * stored a copy of the reply, and checks what, obj, arg1 and the data bundle. The api.server
 * system property sends requests to another server. tearDown stops the server and clears the
 * property, so no test sees another's server or redirect.
 */
package com.zy.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zy.TestSupport;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import apiserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class ApiRequestTest {
	private ApiServer server;
	/**
	 * Null until the first message arrives; await returns the first reply, and a later one would
	 * only overwrite it.
	 */
	private Message reply;
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// Copied with Message.obtain because the looper recycles the delivered message after
			// handleMessage returns, which would clear the fields read later.
			reply = Message.obtain(msg);
		}
	};

	@After
	public void tearDown() {
		if (server != null) {
			server.stop();
		}
		// System properties are JVM-wide, so a redirect left here would reach every later test.
		System.clearProperty("api.server");
	}

	private Message await() {
		TestSupport.waitFor(() -> reply != null);
		return reply;
	}

	@Test
	public void postsToTheConfiguredServerWithAProgressDialog() throws Exception {
		server = TestSupport.startServer();
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		JSONObject login = new JSONObject().put("userId", TestSupport.USER)
				.put("userPwd", AppUtils.encrypt(AppUtils.encrypt(AppUtils.encrypt(TestSupport.PASSWORD))));
		// https and a foreign host: api.server replaces scheme, host and port
		new ApiRequest(handler).sendWithMessage(activity, true, "https://app.shop.example/api.aspx", "getUserLogin",
				login.toString(), "Signing in");
		// The request asked for a dialog (true, "Signing in"), so the latest dialog is its
		// progress dialog, already showing before any reply.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		Message msg = await();
		assertEquals(1, msg.what);
		String body = msg.getData().getString("data");
		// A reply is expected to carry the same body twice: in the bundle under "data" and as obj.
		assertEquals(body, msg.obj);
		JSONObject json = new JSONObject(body);
		assertEquals("1", json.getString("status"));
		assertEquals(TestSupport.USER, json.getJSONObject("returnData").getString("userId"));
		// The dialog must be dismissed by the time the reply is handled.
		assertFalse(dialog.isShowing());
	}

	@Test
	public void aRefusalOfTheServerStillArrivesAsAReply() throws Exception {
		server = TestSupport.startServer();
		JSONObject login = new JSONObject().put("userId", TestSupport.USER).put("userPwd", AppUtils.md5("wrong"));
		// No context and false, so no dialog; the server refuses the wrong password, yet the reply
		// still has what 1 and the refusal only shows in the body's status "0".
		new ApiRequest(handler).request(null, false, "http://app2.shop.example/api.aspx", "getUserLogin", login.toString());
		Message msg = await();
		assertEquals(1, msg.what);
		JSONObject json = new JSONObject(msg.getData().getString("data"));
		assertEquals("0", json.getString("status"));
		assertFalse(json.getString("statusMsg").isEmpty());
	}

	@Test
	public void anUnreachableServerGivesAFailureWithEmptyDataAndTheSlotNumber() {
		// Port 1 on loopback refuses the connection, which drives the failure path without any
		// outside network.
		System.setProperty("api.server", "http://127.0.0.1:1");
		new ApiRequest(handler).post(null, false, "http://app2.example/api.aspx", "setUploadImage", "{}", 3);
		Message msg = await();
		// Failure comes as what 2 with "data" an empty string, obj null, and the last post
		// argument (3) echoed in both arg1 and "no".
		assertEquals(2, msg.what);
		assertEquals("", msg.getData().getString("data"));
		assertNull(msg.obj);
		assertEquals(3, msg.arg1);
		assertEquals(3, msg.getData().getInt("no"));
	}
}
