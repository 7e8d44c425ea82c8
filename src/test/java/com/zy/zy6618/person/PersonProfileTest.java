/*
 * These Robolectric tests drive the person screens (profile, nick, passwords, bound phone,
 * settings, about, feedback, add shop, web page) against an ApiServer started fresh for each test
 * with a signed-in user. Each test opens an activity, fills and taps views through the helpers
 * shared from PersonLoginTest, then polls with waitFor until the server's store or GlobalConfig
 * shows the result, because the screens' requests finish asynchronously. The user's row is looked
 * up once in start and read again by later checks. Tests that flip the static GlobalConfig.enabled
 * set it back to true at their end, and stop clears the proxy host set by the version test.
 */
package com.zy.zy6618.person;

import static com.zy.TestSupport.waitFor;
import static com.zy.zy6618.person.PersonLoginTest.click;
import static com.zy.zy6618.person.PersonLoginTest.hash;
import static com.zy.zy6618.person.PersonLoginTest.toast;
import static com.zy.zy6618.person.PersonLoginTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.TextView;
import apiserver.ApiServer;
import com.zy.TestSupport;
import com.zy.ui.GlobalConfig;
import com.zy.ui.R;
import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Profile, nick, passwords, pay password by SMS, bound phone, settings, about/contact, feedback, add shop, web page. */
@RunWith(RobolectricTestRunner.class)
public class PersonProfileTest {
	/**
	 * The server for this test; its store is read to check what each screen sent.
	 */
	ApiServer server;
	/**
	 * The signed-in user's row, found once in start; the profile, password and phone tests read it
	 * again after their requests.
	 */
	JSONObject user;

	/**
	 * Starts the server before signing in and reading the user row, so each test begins with a
	 * signed-in session.
	 */
	@Before
	public void start() throws Exception {
		server = TestSupport.startServer();
		TestSupport.signIn();
		user = server.store.find("users", "id", TestSupport.USER);
	}

	/**
	 * Runs after every test, so the proxy host set in the version test cannot send later HTTP
	 * traffic to a stopped server.
	 */
	@After
	public void stop() throws Exception {
		server.stop();
		System.clearProperty("http.proxyHost");
	}

	/**
	 * setup() takes the activity through create, start and resume, so its views exist and its
	 * first loads have been started when it is returned.
	 */
	static <T extends Activity> T open(Class<T> c) {
		return Robolectric.buildActivity(c).setup().get();
	}

	/** Whether a switch shows "on": the drawable it draws is its selector's one for the selected state. */
	static boolean showsOn(android.widget.CheckBox box) {
		// Casts the button drawable to StateListDrawable, so the cast fails on a switch drawn any
		// other way; "on" holds only when the current drawable is the same object as the one
		// chosen for state_selected.
		android.graphics.drawable.StateListDrawable d = (android.graphics.drawable.StateListDrawable) box.getButtonDrawable();
		return d.getCurrent() == d.getStateDrawable(d.findStateDrawableIndex(new int[] {android.R.attr.state_selected}));
	}

	/**
	 * Returns the captcha of the last row stored for that mobile, which is the newest code when
	 * several were sent; with no rows, get(-1) throws IndexOutOfBoundsException.
	 */
	String code(String mobile) {
		List<JSONObject> codes = server.store.where("smsCodes", "mobile", mobile);
		return codes.get(codes.size() - 1).optString("captcha");
	}

	@Test
	public void profileLoadsUploadsTheCroppedAvatarSetsSexAndLogsOut() throws Exception {
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
		ModifyPersonInfoActivity a = open(ModifyPersonInfoActivity.class);
		// The nick "Tester" showing means the profile load from the server has finished before any
		// result is delivered.
		waitFor(() -> ((TextView) a.findViewById(R.id.tvNick)).getText().toString().equals("Tester"));
		// A real 20x20 PNG is written so the URI handed back points at an image file that can be
		// read.
		File png = File.createTempFile("crop", ".png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// Delivers two results in sequence, request code 101 then 103, both carrying the PNG's
		// file URI; the upload counts as done once the stored image path starts with /img/upload.
		shadowOf(a).callOnActivityResult(101, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
		shadowOf(a).callOnActivityResult(103, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
		waitFor(() -> user.optString("image").startsWith("/img/upload"));

		click(a, R.id.layoutModifySex);
		// The sex choice lives in a popup window, so it is found through the application's latest
		// popup rather than the activity's views.
		TestSupport.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tvSelectMale));
		waitFor(() -> user.optString("sex").equals(a.getString(R.string.person_sex_male)));

		// Logging out must both finish the screen and clear GlobalConfig.loggedIn.
		click(a, R.id.btnExitLogin);
		assertTrue(a.isFinishing());
		assertFalse(GlobalConfig.loggedIn);
	}

	@Test
	public void nickNeedsTwoToTwentyCharacters() throws Exception {
		ModifyPersonNickActivity a = open(ModifyPersonNickActivity.class);
		type(a, R.id.etEnterNick, "A");
		click(a, R.id.btnSaveModifyNick);
		assertEquals(a.getString(R.string.person_modify_nick_error1), toast());
		type(a, R.id.etEnterNick, "Nova");
		click(a, R.id.btnSaveModifyNick);
		waitFor(a::isFinishing);
		assertEquals("Nova", user.optString("nick"));
	}

	@Test
	public void loginPasswordChangeChecksOldAndRepeatAndUpdatesTheSession() throws Exception {
		ModifyPersonPwdActivity a = open(ModifyPersonPwdActivity.class);
		type(a, R.id.etEnterOldPwd, TestSupport.PASSWORD);
		type(a, R.id.etEnterNewPwd, "abcdefg");
		type(a, R.id.etEnterNewPwdAgain, "abcdefh");
		click(a, R.id.btnSubmit);
		assertEquals(a.getString(R.string.person_enter_new_pwd_query_error), toast());
		type(a, R.id.etEnterOldPwd, "999999");
		type(a, R.id.etEnterNewPwdAgain, "abcdefg");
		click(a, R.id.btnSubmit);
		waitFor(() -> String.valueOf(toast()).contains("old password"));
		type(a, R.id.etEnterOldPwd, TestSupport.PASSWORD);
		click(a, R.id.btnSubmit);
		waitFor(() -> hash("abcdefg").equals(GlobalConfig.userPwd));
		assertEquals(hash("abcdefg"), user.optString("password"));
	}

	@Test
	public void payPasswordChangeAndResetBySms() throws Exception {
		ModifyPersonPayPwdActivity a = open(ModifyPersonPayPwdActivity.class);
		type(a, R.id.etEnterOldPwd, TestSupport.PASSWORD);
		type(a, R.id.etEnterNewPwd, "pay4567");
		type(a, R.id.etEnterNewPwdAgain, "pay4567");
		click(a, R.id.btnSubmit);
		waitFor(() -> hash("pay4567").equals(user.optString("payPassword")));

		BackPersonPayPwdActivity b = open(BackPersonPayPwdActivity.class);
		// The code is looked up by TestSupport.USER as the mobile, so the reset screen sends it to
		// the signed-in user's number.
		PersonLoginTest.sendCode(b, R.id.btnVerify);
		type(b, R.id.etEnterVerify, code(TestSupport.USER));
		type(b, R.id.etEnterNewPwd, "pay9999");
		type(b, R.id.etEnterNewPwdAgain, "pay9999");
		click(b, R.id.btnSubmit);
		waitFor(() -> hash("pay9999").equals(user.optString("payPassword")));
	}

	@Test
	public void boundPhoneChangesWithBothCodes() throws Exception {
		personPayModifyBindPhoneActivity a = open(personPayModifyBindPhoneActivity.class);
		PersonLoginTest.sendCode(a, R.id.btnVerify1);
		type(a, R.id.etEnterNewPhone, "13500135000");
		PersonLoginTest.sendCode(a, R.id.btnVerify2);
		// code("13500135000") returns the same newest code both times, since no code is sent
		// between the two calls.
		type(a, R.id.etEnterVerify1, code("13500135000"));
		type(a, R.id.etEnterVerify2, code("13500135000"));
		click(a, R.id.btnSubmit);
		assertEquals(a.getString(R.string.title_person_modify_phone_verify1_error2), toast());
		type(a, R.id.etEnterVerify1, code(TestSupport.USER));
		click(a, R.id.btnSubmit);
		waitFor(a::isFinishing);
		assertEquals("13500135000", user.optString("mobile"));
	}

	@Test
	public void moreScreenSwitchesImagesAndOffersANewerVersion() throws Exception {
		// Replaces the first version row so the server offers 9.0 build 900, newer than the app,
		// with "new" as its log.
		server.store.table("version").set(0, new JSONObject().put("version", "9.0").put("build", "900").put("mustMinBuild", "0").put("log", "new"));
		MoreActivity a = open(MoreActivity.class);
		// On this screen the image switch starts off; one click shows it on and turns
		// GlobalConfig.enabled to false.
		assertFalse(showsOn(a.findViewById(R.id.chkPhoto)));
		click(a, R.id.chkPhoto);
		assertTrue(showsOn(a.findViewById(R.id.chkPhoto)) && !GlobalConfig.enabled);
		click(a, R.id.layoutVersionUpdate);
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()).contains("9.0 (build 900) is available.\nnew"));
		assertEquals(a.getString(R.string.soft_update_title, "9.0"), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
		// Routes HTTP through the test server's port so the APK download made from the update
		// dialog is served locally.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
		TestSupport.tap(ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE));
		// The download lands in Download under external storage, named after the package; a
		// non-zero length shows bytes were written.
		File apk = new File(android.os.Environment.getExternalStorageDirectory() + "/Download/" + a.getPackageName() + ".apk");
		waitFor(() -> apk.length() > 0);
		click(a, R.id.layoutAboutZuoyou);
		assertEquals(AboutActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		// GlobalConfig.enabled is static, so it is restored for the tests that follow.
		GlobalConfig.enabled = true;
	}

	@Test
	public void settingsClearTheCacheAndSaveTheImageSwitch() throws Exception {
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
		File cached = new File(android.os.Environment.getExternalStorageDirectory() + "/shopapp/cache/a.png");
		cached.getParentFile().mkdirs();
		new FileOutputStream(cached).close();
		// The controller is kept, unlike open(), because pause() is needed later to save the
		// switch.
		org.robolectric.android.controller.ActivityController<PersonMySystemSetting> c = Robolectric.buildActivity(PersonMySystemSetting.class).setup();
		click(c.get(), R.id.layoutCleanCash);
		TestSupport.tap(ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE));
		waitFor(() -> !cached.exists());
		// Here the switch starts on; after one click it shows off.
		assertTrue(showsOn(c.get().findViewById(R.id.chkPhoto)));
		click(c.get(), R.id.chkPhoto);
		assertFalse(showsOn(c.get().findViewById(R.id.chkPhoto)));
		// Only after pause are the saved preference and GlobalConfig checked; getBoolean defaults
		// to true, so an unsaved key would fail the assertion.
		c.pause();
		assertFalse(GlobalConfig.enabled || c.get().getSharedPreferences("pref_file_name", 0).getBoolean("edit_key_photo", true));
		GlobalConfig.enabled = true;
	}

	@Test
	public void aboutShowsTheChannelAndContactDialsTheNumbers() throws Exception {
		AboutActivity a = open(AboutActivity.class);
		TestSupport.tap(a.findViewById(R.id.layBuild));
		assertEquals("Channel: local", toast());
		ContactUsActivity c = open(ContactUsActivity.class);
		click(c, R.id.btnTelService);
		Intent dial = shadowOf(c).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:" + c.getString(R.string.person_contact_us_tel_service_info), dial.getData().toString());
	}

	@Test
	public void feedbackNeedsATypeAndIsStored() throws Exception {
		PersonMyFeedBackActivity a = open(PersonMyFeedBackActivity.class);
		type(a, R.id.etContact, "me@example.com");
		type(a, R.id.etFeedBackContent, "Great app");
		click(a, R.id.btnSubmit);
		assertEquals(a.getString(R.string.person_feed_back_type_error), toast());
		click(a, R.id.btnQuestion2);
		click(a, R.id.btnSubmit);
		waitFor(() -> !server.store.table("feedback").isEmpty());
		assertEquals("Great app", server.store.table("feedback").get(0).optString("content"));
	}

	@Test
	public void addShopNeedsTheRegionAndIsStored() throws Exception {
		PersonAddShopActivity a = open(PersonAddShopActivity.class);
		type(a, R.id.etEnterShop, "Tea House");
		type(a, R.id.etEnterContact, "Li");
		type(a, R.id.etEnterPhone, "13500135000");
		type(a, R.id.etEnterShopAddr, "1 Main Street");
		click(a, R.id.btnSubmit);
		assertEquals(a.getString(R.string.person_add_shop_error_locaction), toast());
		shadowOf(a).callOnActivityResult(100, Activity.RESULT_OK, new Intent().putExtra("region", "Hefei"));
		click(a, R.id.btnSubmit);
		waitFor(a::isFinishing);
		JSONObject row = server.store.table("sellerApplications").get(0);
		assertEquals("Tea House|Hefei", row.optString("sellerName") + "|" + row.optString("sellerRegion"));
	}

	@Test
	public void webPageShowsTitleAndContent() throws Exception {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class).putExtra("title", "Help").putExtra("content", "<p>Hi</p>");
		WebActivity a = Robolectric.buildActivity(WebActivity.class, i).setup().get();
		assertEquals("Help", ((TextView) a.findViewById(R.id.txtTitle)).getText().toString());
		assertEquals("<p>Hi</p>", shadowOf((android.webkit.WebView) a.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data);
	}
}
