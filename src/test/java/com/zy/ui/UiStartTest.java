/*
 * Covers app start-up and the main screens: the guide and splash flow, the self-update dialog, the
 * tab host and its back key, the home lists and sign-in score, the city picker, categories, the
 * connectivity receiver and the push landing screen. Before each test it starts a local API
 * server, signs out and clears the located-city property. It then installs a SecurityManager whose
 * checkExit counts each exit request in exits and throws, so an exit the app asks for ends the
 * current call instead of the JVM. Tests seed state through the pref_file_name preferences and the
 * server's store, and read started intents through next().
 */
package com.zy.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;
import apiserver.ApiServer;
import com.zy.TestSupport;
import com.zy.zy6618.local.GoodsListActivity;
import com.zy.zy6618.local.ZeroProductDetailActivity;
import java.io.File;
import java.time.Duration;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** Guide, splash, self-update, main tabs, home, city picker, categories, connectivity, push landing. */
@RunWith(RobolectricTestRunner.class)
public class UiStartTest {
	ApiServer server;
	/**
	 * Counts exit requests caught by the security manager; tests expect 0 or 1.
	 */
	int exits;

	@Before
	public void setUp() throws Exception {
		server = TestSupport.startServer();
		TestSupport.signOut();
		System.clearProperty("baidu.location.city");
		System.setSecurityManager(new SecurityManager() {
			// Left empty so every other permission check passes and only exits are intercepted.
			@Override
			public void checkPermission(java.security.Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				exits++;
				// Throwing keeps System.exit from ending the test JVM; the exception surfaces in
				// whatever code made the call, where tests catch it.
				throw new SecurityException("exit");
			}
		});
	}

	@After
	public void tearDown() throws Exception {
		// Removed first, so teardown and later tests run without the exit trap.
		System.setSecurityManager(null);
		server.stop();
	}

	static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("pref_file_name", 0);
	}

	/** Runs the main looper; an exit the app asks for stops there (Android would end the process). */
	void idle(long millis) {
		// Calls TestSupport.settle(20) at least once, even for 0 millis, and repeats it until
		// millis have passed; a trapped exit thrown from inside is swallowed, so the loop keeps
		// going.
		long end = System.currentTimeMillis() + millis;
		do {
			try {
				TestSupport.settle(20);
			} catch (SecurityException e) {
				// the process "ended"
			}
		} while (System.currentTimeMillis() < end);
	}

	static Context main() {
		return RuntimeEnvironment.getApplication();
	}

	static Intent next(Activity a) {
		// Takes the next intent the activity started off the shadow's queue, or null if none is
		// left.
		return shadowOf(a).getNextStartedActivity();
	}

	@Test
	public void guideShowsFivePagesOnceThenTheSplash() throws Exception {
		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
		ViewPager pager = (ViewPager) guide.findViewById(R.id.guide_viewpager);
		// Five guide pages; moving to the last one shows its indicator with the icon_circle_p
		// drawable.
		assertEquals(5, pager.getAdapter().getCount());
		pager.setCurrentItem(4, false);
		assertEquals(R.drawable.icon_circle_p,
				shadowOf(((android.widget.ImageView) guide.findViewById(R.id.page4)).getDrawable()).getCreatedFromResId());
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (pager.getChildAt(i).hasOnClickListeners()) {
				TestSupport.tap(pager.getChildAt(i)); // the last page
			}
		}
		// The edit_guide flag records the guide as seen; on the next start the guide reads it,
		// finishes at once and goes straight to the splash.
		assertTrue(prefs().getBoolean("edit_guide", false));
		assertEquals(SplashActivity.class.getName(), next(guide).getComponent().getClassName());

		GuideActivity again = Robolectric.buildActivity(GuideActivity.class).setup().get();
		assertTrue(again.isFinishing());
		assertEquals(SplashActivity.class.getName(), next(again).getComponent().getClassName());
	}

	@Test
	public void splashRefreshesTheLoginThenOpensTheTabs() throws Exception {
		// Saved credentials with loginok true and a chosen city: the splash logs in again with the
		// stored password hash, saves the display name and opens MainActivity without showing any
		// dialog.
		prefs().edit().putString("select_city_name", "Taizhou").putString("select_city_id", "0576").putString("user", TestSupport.USER)
				.putString("pwd", TestSupport.PASSWORD_HASH).putBoolean("loginok", true).commit();
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// Peeking leaves the intent in the queue for the next() below.
		TestSupport.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
		assertEquals(MainActivity.class.getName(), next(splash).getComponent().getClassName());
		assertEquals("Tester", prefs().getString("displayName", ""));
		assertTrue(GlobalConfig.loggedIn);
		assertTrue(ShadowDialog.getLatestDialog() == null);
	}

	@Test
	public void splashWithAFailedLoginAndNoCityOpensTheCityPickerAndFinishes() throws Exception {
		// A wrong password with loginok set: the login fails, and with no saved city the splash
		// goes to LocationActivity with HomeEnter "0".
		prefs().edit().putString("user", TestSupport.USER).putString("pwd", "wrong").putBoolean("loginok", true).commit();
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// Polls for up to five seconds in 50 ms idle steps, since the failed login and the next
		// step come through the looper.
		long end = System.currentTimeMillis() + 5000;
		while (!splash.isFinishing() && System.currentTimeMillis() < end) {
			idle(50);
		}
		Intent it = next(splash);
		assertEquals(LocationActivity.class.getName(), it.getComponent().getClassName());
		assertEquals("0", it.getStringExtra("HomeEnter"));
		assertTrue(splash.isFinishing());
		// exits stays 0: this path finishes the screen without asking the process to exit.
		assertEquals(0, exits);
		// The failed refresh leaves the user logged out, with no display name stored.
		assertFalse(GlobalConfig.loggedIn);
		assertEquals("", prefs().getString("displayName", ""));
	}

	@Test
	public void mustUpdateExits() throws Exception {
		// These version values make the update compulsory; the dialog shows tvMustHint, and its
		// exit button leads to exactly one trapped exit.
		server.store.table("version").get(0).put("build", "3").put("mustMinBuild", "2");
		Robolectric.buildActivity(SplashActivity.class).setup();
		TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.tvMustHint).getVisibility());
		try {
			TestSupport.tap(dialog.findViewById(R.id.btnExit));
		} catch (SecurityException e) {
			// the exit
		}
		assertEquals(1, exits);
	}

	@Test
	public void updateDownloadsThroughTheServerClosesTheDialogAndGoesOnWhenTheFileIsNoPackageOfThisApp() throws Exception {
		// Only build is raised, to 2: the update is offered but not forced, so tvMustHint stays
		// GONE.
		server.store.table("version").get(0).put("build", "2");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Pointing the HTTP proxy at the local server lets the download request be served by it,
		// whatever host the request names.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
		try {
			SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
			TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null);
			Dialog dialog = ShadowDialog.getLatestDialog();
			assertEquals(View.GONE, dialog.findViewById(R.id.tvMustHint).getVisibility());
			TestSupport.tap(dialog.findViewById(R.id.btnUpdate));
			// Tapping update shows the progress layout; the dialog closes once the download ends,
			// with the bar at 100.
			assertEquals(View.VISIBLE, dialog.findViewById(R.id.layProgress).getVisibility());
			TestSupport.waitFor(() -> !dialog.isShowing());
			assertEquals(100, ((android.widget.ProgressBar) dialog.findViewById(R.id.pbUpdate)).getProgress());
			// The file is saved as the package name plus .apk under Download on external storage,
			// with the same length as the file the server holds.
			File apk = new File(Environment.getExternalStorageDirectory() + "/Download/", main().getPackageName() + ".apk");
			assertEquals(server.store.file("/app/download/store_android.apk").length, apk.length());
			// the served file is no package of this app: reported like a failed download, and the start goes on
			TestSupport.waitFor(() -> main().getString(R.string.soft_update_downerr).equals(ShadowToast.getTextOfLatestToast()));
			// Idling one second after the error toast lets the start-up go on to the city picker.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			assertEquals(LocationActivity.class.getName(), next(splash).getComponent().getClassName());
		} finally {
			// Cleared in finally, so a failed assertion cannot leave later tests routed through
			// the proxy.
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
		}
	}

	@Test
	public void mainTabsBackReturnsHomeThenTwiceExitsAndClears() throws Exception {
		prefs().edit().putString("select_city_id", "0576").commit();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		TabHost tabs = main.getTabHost();
		// The tab tagged "4" carries the Main_TabMine label in its indicator view.
		View mine = shadowOf(shadowOf(tabs).getSpecByTag("4")).getIndicatorAsView();
		assertEquals(main.getString(R.string.Main_TabMine), ((TextView) mine.findViewById(R.id.tab_item_tv)).getText().toString());
		// On any tab but the first, Back returns to tab 0 instead of exiting.
		tabs.setCurrentTab(3);
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(0, tabs.getCurrentTab());
		// An empty getCurRegion.json is created so the exit path can be seen deleting it.
		main.openFileOutput("getCurRegion.json", 0).close();
		// The first Back on the home tab only toasts Main_BackHint; the second Back right after it
		// asks to exit, which is counted once, and the file is gone.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(main.getString(R.string.Main_BackHint), ShadowToast.getTextOfLatestToast());
		try {
			main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		} catch (SecurityException e) {
			// the exit
		}
		assertEquals(1, exits);
		assertFalse(new File(main.getFilesDir(), "getCurRegion.json").exists());
	}

	@Test
	public void pushSettingStartsThePushWork() throws Exception {
		// With edit_key_push on, creating MainActivity binds push, which isPushBound then reports.
		prefs().edit().putBoolean("edit_key_push", true).commit();
		Robolectric.buildActivity(MainActivity.class).setup();
		assertTrue(com.zy.utils.CommonUtils.isPushBound(RuntimeEnvironment.getApplication()));
	}

	static JSONObject goods(String id, String type) throws Exception {
		// Builds a goods row for city 0576 whose window runs from an hour ago to an hour from now,
		// so the current time falls inside it; numsJoin is the id length, so g1 gives 2, g22 gives
		// 3 and g333 gives 4.
		long now = System.currentTimeMillis();
		return new JSONObject().put("id", id).put("cityId", "0576").put("goodsType", type).put("title", "Set " + id)
				.put("image", "/img/" + id + ".png").put("price", "50").put("money", "0").put("score", "10").put("freight", "0")
				.put("typeGet", "0").put("book", "0").put("timeBegin", apiserver.Store.formatTime(now - 3600000))
				.put("timeEnd", apiserver.Store.formatTime(now + 3600000)).put("numsLimit", "1").put("numsLeave", "5").put("numsJoin", id.length());
	}

	@Test
	public void homeShowsTheHotBuysOfTheCityAndOpensTheirScreens() throws Exception {
		prefs().edit().putString("select_city_id", "0576").putString("select_city_name", "Taizhou").commit();
		// Of the three rows for city 0576, the hot list shows two, g22 ahead of g1; g4444 belongs
		// to city 0571.
		server.store.table("goods").clear();
		server.store.insert("goods", goods("g1", "1"));
		server.store.insert("goods", goods("g22", "2"));
		server.store.insert("goods", goods("g333", "3"));
		server.store.insert("goods", goods("g4444", "1").put("cityId", "0571"));
		ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
		HomeActivity home = controller.get();
		ListView hot = (ListView) home.findViewById(R.id.lvHotBuy);
		TestSupport.waitFor(() -> hot.getAdapter().getCount() == 2);
		// another tab pauses the home screen and going back resumes it, without a stop: the countdowns run on
		controller.pause().resume();
		// Message 1 still queued on the adapter's timer handler shows that the countdowns survived
		// the pause.
		assertTrue(home.hotBuyAdapter.timerHandler.hasMessages(1));
		assertEquals("g22", ((java.util.Map) hot.getAdapter().getItem(0)).get("id"));
		// The ad image's path is kept in the prefs under ad_score.
		assertTrue(prefs().getString("ad_score", "").endsWith("/img/ad_score.png"));
		TestSupport.tapRow(hot, 1);
		Intent detail = next(home);
		assertEquals(ZeroProductDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("g1", detail.getStringExtra("id"));
		TestSupport.tap(home.findViewById(R.id.layoutHealth));
		// The health tile starts a screen with the id extra 60000.
		assertEquals("60000", next(home).getStringExtra("id"));
		TestSupport.tap(home.findViewById(R.id.layoutMore));
		assertEquals(MoreGoodActivity.class.getName(), next(home).getComponent().getClassName());
		TestSupport.tap(home.findViewById(R.id.layoutAdScore));
		assertEquals(com.zy.zy6618.mall.MallListActivity.class.getName(), next(home).getComponent().getClassName());
		ListView cloud = (ListView) home.findViewById(R.id.lvHotCloud);
		// The cloud list loads separately; its first row's stage is passed to CloudDetailActivity.
		TestSupport.waitFor(() -> cloud.getAdapter().getCount() > 0);
		TestSupport.tapRow(cloud, 0);
		Intent cloudDetail = next(home);
		assertEquals(com.zy.zy6618.cloud.CloudDetailActivity.class.getName(), cloudDetail.getComponent().getClassName());
		assertEquals(((java.util.Map) cloud.getAdapter().getItem(0)).get("stage"), cloudDetail.getStringExtra("stage"));
	}

	@Test
	public void homeWithEmptyListsSaysSo() throws Exception {
		// With both goods and cloudItems emptied, each list shows its own empty toast.
		server.store.table("goods").clear();
		server.store.table("cloudItems").clear();
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		TestSupport.waitFor(() -> ShadowToast.showedToast(home.getString(R.string.Home_NoSellerHint))
				&& ShadowToast.showedToast(home.getString(R.string.Home_NoCloudBuyHint)));
	}

	@Test
	public void signInAddsScoreOnceADayAndAsksForLoginFirst() throws Exception {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		TestSupport.tap(home.findViewById(R.id.layoutSign));
		// Signed out, the sign tile asks for login with request code 100.
		assertEquals(100, shadowOf(home).getNextStartedActivityForResult().requestCode);
		TestSupport.signIn();
		TestSupport.tap(home.findViewById(R.id.layoutSign));
		// Signed in, the first sign adds 5 to the score, 500 to 505; a second sign is refused with
		// an Error_Plugin_Err toast, and the score stays 505.
		TestSupport.waitFor(() -> ShadowToast.showedToast(home.getString(R.string.Home_sign_score, 5)));
		assertEquals("505", server.store.find("users", "id", TestSupport.USER).getString("score"));
		TestSupport.tap(home.findViewById(R.id.layoutSign));
		TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast().startsWith(home.getString(R.string.Error_Plugin_Err)));
		assertEquals("505", server.store.find("users", "id", TestSupport.USER).getString("score"));
	}

	@Test
	public void locatedCityOffersTheSwitch() throws Exception {
		// The located city comes from this property. It differs from the saved Taizhou, so a
		// dialog offers the switch; accepting saves 0571 and changes the city button's text.
		System.setProperty("baidu.location.city", "Hangzhou");
		prefs().edit().putString("select_city_id", "0576").putString("select_city_name", "Taizhou").commit();
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null);
		TestSupport.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
		TestSupport.waitFor(() -> prefs().getString("select_city_id", "").equals("0571"));
		assertEquals("Hangzhou", ((TextView) home.findViewById(R.id.btnTitleCity)).getText().toString());
	}

	@Test
	public void cityPickerSavesThePickForHomeOrOpensTheTabs() throws Exception {
		// With HomeEnter "1", a pick is saved to the prefs and returned as RESULT_OK; the full
		// list has five cities, and the hot cities show too.
		Activity picker = Robolectric.buildActivity(LocationActivity.class, new Intent().putExtra("HomeEnter", "1")).setup().get();
		ListView all = (ListView) picker.findViewById(R.id.lvAllCity);
		TestSupport.waitFor(() -> all.getAdapter() != null && all.getAdapter().getCount() == 5);
		assertEquals(View.VISIBLE, picker.findViewById(R.id.layHotCity).getVisibility());
		TestSupport.tapRow(all, 1);
		// Row 1 of the full list saves the id 0571.
		assertEquals("0571", prefs().getString("select_city_id", ""));
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());

		// no fix: the located row is blank and a tap takes the first hot city
		Activity first = Robolectric.buildActivity(LocationActivity.class, new Intent().putExtra("HomeEnter", "0")).setup().get();
		ListView located = (ListView) first.findViewById(R.id.lvGpsCity);
		TestSupport.waitFor(() -> ((ListView) first.findViewById(R.id.lvAllCity)).getAdapter() != null);
		// With HomeEnter "0", a pick opens MainActivity instead of returning a result; tapping the
		// blank located row saves 0576 and shows the Location_LocationErrHint toast.
		TestSupport.tapRow(located, 0);
		assertEquals("0576", prefs().getString("select_city_id", ""));
		assertTrue(ShadowToast.showedToast(first.getString(R.string.Location_LocationErrHint)));
		assertEquals(MainActivity.class.getName(), next(first).getComponent().getClassName());
	}

	@Test
	public void moreCategoriesRetryExpandAndOpenTheGoodsList() throws Exception {
		// Stopping the server first makes the initial load fail and show the error layout; the
		// restarted server, reassigned to the field, serves the retry and is the one tearDown
		// stops.
		server.stop();
		MoreGoodActivity more = Robolectric.buildActivity(MoreGoodActivity.class).setup().get();
		TestSupport.waitFor(() -> more.errorLayout.getVisibility() == View.VISIBLE);
		server = TestSupport.startServer();
		TestSupport.tap(more.findViewById(R.id.btnNetRetry));
		ListView groups = (ListView) more.findViewById(R.id.lvAllGood);
		TestSupport.waitFor(() -> groups.getAdapter().getCount() == 6);
		// The row view is taken before the tap, so its footer and arrow can be checked in place
		// after it expands.
		View row = groups.getChildAt(0);
		TestSupport.tapRow(groups, 0);
		View footer = row.findViewById(R.id.listview_item_footer);
		assertEquals(View.VISIBLE, footer.getVisibility());
		assertEquals(R.drawable.icon_arrow_up, shadowOf(((android.widget.ImageView) row.findViewById(R.id.ivArrow)).getDrawable()).getCreatedFromResId());
		android.widget.GridView grid = (android.widget.GridView) row.findViewById(R.id.list_item_grid);
		// Item 1 of the first group's grid opens GoodsListActivity for category 10002.
		TestSupport.tap(grid.getChildAt(1));
		Intent it = next(more);
		assertEquals(GoodsListActivity.class.getName(), it.getComponent().getClassName());
		assertEquals("10002", it.getStringExtra("id"));
	}

	@Test
	public void connectivityDecidesImageLoading() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Wi-Fi is down and mobile is up: image loading then follows edit_key_photo, off and then
		// on.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
		prefs().edit().putBoolean("edit_key_photo", false).commit();
		new ConnectionChangeReceiver().onReceive(app, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		assertFalse(GlobalConfig.enabled);
		prefs().edit().putBoolean("edit_key_photo", true).commit();
		new ConnectionChangeReceiver().onReceive(app, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		assertTrue(GlobalConfig.enabled);
	}

	@Test
	public void pushLandingShowsTheMessageAndGoesOn() throws Exception {
		Intent intent = new Intent().putExtra("title", "Sale").putExtra("message", "Half price today");
		PushEnterActivity push = Robolectric.buildActivity(PushEnterActivity.class, intent).setup().get();
		// The message extra is shown; the button opens MainActivity and finishes this screen.
		assertEquals("Half price today", ((TextView) push.findViewById(R.id.tvPushMessage)).getText().toString());
		TestSupport.tap(push.findViewById(R.id.btnIntentToMain));
		assertEquals(MainActivity.class.getName(), next(push).getComponent().getClassName());
		assertTrue(push.isFinishing());
	}

	@Test
	public void homePulledDownFromACategoryTileRefreshes() throws Exception {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// Waits for the first load to end, so a later loading value of true can only come from the
		// pull.
		TestSupport.waitFor(() -> !home.loading);
		View pull = home.findViewById(R.id.pull_container);
		View tile = home.findViewById(R.id.layoutFood);
		TestSupport.onScreen(tile);
		int[] at = new int[2], tileAt = new int[2];
		pull.getLocationInWindow(at);
		tile.getLocationInWindow(tileAt);
		// Converts the tile's window position into pull_container coordinates and aims at its
		// center: the tile's offset minus the container's offset, plus half the tile's size.
		float x = tileAt[0] - at[0] + tile.getWidth() / 2f, y = tileAt[1] - at[1] + tile.getHeight() / 2f;
		TestSupport.pullDown(pull, x, y);
		// The pull starts on a clickable tile but must still refresh: loading turns true, the
		// header gains height, and no screen is started.
		assertTrue("the hot lists reload", home.loading);
		assertTrue("the header shows while they load", ((ViewGroup) pull).getChildAt(0).getLayoutParams().height > 0);
		assertEquals("no tap on the tile", null, next(home));
	}
}
