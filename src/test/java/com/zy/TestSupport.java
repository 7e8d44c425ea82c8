package com.zy;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import apiserver.ApiServer;
import com.zy.ui.GlobalConfig;
import java.util.function.BooleanSupplier;

/** Shared by the Robolectric tests: the in-process API stand-in server, a signed-in user, waiting for replies. */
public final class TestSupport {

	/** The seeded user (stubs/server seed/user.json) and the app's triple hash of its password "123456". */
	public static final String USER = "13800138000";
	public static final String PASSWORD = "123456";
	public static final String PASSWORD_HASH = "c56d0e9a7ccec67b4ea131655038d604";

	private TestSupport() {
	}

	/** Starts a fresh server on a free port and points the app's ApiRequest (and plain-HTTP downloads) at it. */
	public static ApiServer startServer() {
		try {
			ApiServer server = new ApiServer().start(0);
			System.setProperty("api.server", server.url());
			System.setProperty("http.proxyHost", "127.0.0.1");
			System.setProperty("http.proxyPort", String.valueOf(server.port()));
			return server;
		} catch (java.io.IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The session the app keeps after a login, with its logged-in flag (GlobalConfig.loggedIn). */
	public static void signIn() {
		GlobalConfig.userId = USER;
		GlobalConfig.userPwd = PASSWORD_HASH;
		GlobalConfig.loggedIn = true;
	}

	public static void signOut() {
		GlobalConfig.userId = "";
		GlobalConfig.userPwd = "";
		GlobalConfig.loggedIn = false;
	}

	/**
	 * Taps a control as a user does: scrolled into view where a scrolling container holds it, then it must be
	 * shown, with a size, inside its window (a control of height 0 or off the screen fails here).
	 */
	public static void tap(View view) {
		onScreen(view);
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps a list's row as a user does: the row must be laid out and shown (a list with no room fails here). */
	public static void tapRow(AdapterView<?> list, int position) {
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		if (row == null) {
			list.setSelection(position);
			shadowOf(Looper.getMainLooper()).idle();
			row = list.getChildAt(position - list.getFirstVisiblePosition());
		}
		if (row == null) {
			throw new AssertionError("row " + position + " of " + list + " is not laid out");
		}
		onScreen(row);
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A finger put on the view at (x, y), drawn 300 px down and let go. */
	public static void pullDown(View view, float x, float y) {
		long t = android.os.SystemClock.uptimeMillis();
		view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
		for (int dy : new int[] { 4, 30, 60, 100, 200, 300 }) {
			view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_MOVE, x, y + dy, 0));
		}
		view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_UP, x, y + 300, 0));
	}

	/** Lets a pager's slide to its new page end: it ends on frames, which Robolectric does not draw, so they are run here. */
	public static void slide(View pager) {
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
		pager.computeScroll();
		pager.computeScroll();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Asserts that the view is shown with a size inside its window, scrolling it into view first. */
	public static void onScreen(View view) {
		shadowOf(Looper.getMainLooper()).idle();
		View root = view.getRootView();
		Rect r = new Rect(0, 0, view.getWidth(), view.getHeight());
		view.requestRectangleOnScreen(r, true);
		shadowOf(Looper.getMainLooper()).idle();
		Rect visible = new Rect();
		if (!view.isShown() || !view.getGlobalVisibleRect(visible) || visible.width() <= 0 || visible.height() <= 0
				|| !visible.intersect(0, 0, root.getWidth(), root.getHeight())) {
			throw new AssertionError(view + " is not on the screen (" + view.getWidth() + "x" + view.getHeight() + ")");
		}
	}

	/** Runs the main looper until the condition holds (replies arrive from the server's thread), at most 10 s. */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/** Runs the main looper for a while (lets every pending reply arrive). */
	public static void settle(long millis) {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}
}
