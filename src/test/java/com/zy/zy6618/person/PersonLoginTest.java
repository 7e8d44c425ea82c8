/*
 * Exercises the signed-out flows of the mine tab: login, QQ login and binding, password reset,
 * registration, Anhuitong binding and registration, and the cloud menu, each through Robolectric
 * against an ApiServer. Each test starts with a new server and signs out first; stop also calls
 * setUser on com.tencent.tauth.c with nulls. The static helpers type, click, tab and toast are
 * shared with PersonAccountTest, and click idles the main looper after each tap so work posted by
 * the tap has run before the test checks it. SMS flows ask the server for a code, read the newest
 * code stored for that phone, and type it back.
 */
package com.zy.zy6618.person;

import static com.zy.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import apiserver.ApiServer;
import com.zy.TestSupport;
import com.zy.ui.GlobalConfig;
import com.zy.ui.R;
import com.zy.utils.AppUtils;
import com.zy.zy6618.cloud.CloudMyHistroyActivity;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The "mine" tab, login, QQ login and binding, forgot password, register, Anhuitong, cloud menu. */
@RunWith(RobolectricTestRunner.class)
public class PersonLoginTest {
	ApiServer server;

	@Before
	public void start() throws Exception {
		server = TestSupport.startServer();
		TestSupport.signOut();
	}

	@After
	public void stop() throws Exception {
		server.stop();
		com.tencent.tauth.c.setUser(null, null, null);
	}

	/**
	 * id must name a TextView, which includes EditText, in a; the text is set at once with no
	 * focus change or keystrokes.
	 */
	static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	static void click(Activity a, int id) {
		TestSupport.tap(a.findViewById(id));
		// Runs whatever the tap posted to the main looper, such as a dialog or a toast, before
		// returning.
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	/** Taps a tab label and lets its pager slide to the page. */
	static void tab(Activity a, int id) {
		click(a, id);
		TestSupport.slide(a.findViewById(R.id.viewpager));
	}

	static String toast() {
		// Returns null when no toast has been shown since the last reset; callers wrap it in
		// String.valueOf before contains so a null becomes "null" rather than throwing.
		return ShadowToast.getTextOfLatestToast();
	}

	static String hash(String pwd) {
		// Applies md5 three times, the form in which the tests compare stored passwords and
		// GlobalConfig.userPwd.
		return AppUtils.md5(AppUtils.md5(AppUtils.md5(pwd)));
	}

	/** Asks for an SMS code and waits until the screen has it. */
	static void sendCode(Activity a, int button) {
		// Clearing toasts first keeps an earlier success toast from satisfying the wait.
		ShadowToast.reset();
		click(a, button);
		waitFor(() -> a.getString(R.string.person_get_sms_captcha_success).equals(toast()));
	}

	/** The newest SMS code the server sent to a phone. */
	String code(String mobile) {
		java.util.List<JSONObject> codes = server.store.where("smsCodes", "mobile", mobile);
		// The last matching row wins, so after repeated requests the newest code is used; with no
		// code for the phone get(-1) throws.
		return codes.get(codes.size() - 1).optString("captcha");
	}

	PersonLoginActivity loginWith(String user, String pwd) {
		// Builds a fresh login screen each call and does not wait for the server; callers wait on
		// isFinishing or a toast.
		PersonLoginActivity a = Robolectric.buildActivity(PersonLoginActivity.class).setup().get();
		type(a, R.id.etEnterUser, user);
		type(a, R.id.etEnterPwd, pwd);
		click(a, R.id.btnLogin);
		return a;
	}

	@Test
	public void mineTabShowsLoginPageOrTheUsersCounts() throws Exception {
		Activity out = Robolectric.buildActivity(PersonIsLoginActivity.class).setup().get();
		click(out, R.id.btnLogin);
		assertEquals(PersonLoginActivity.class.getName(), shadowOf(out).getNextStartedActivity().getComponent().getClassName());

		// After signing in, one favourite and one order are seeded; the screen then shows 200.00
		// money, 500 points and a collect count of 1.
		TestSupport.signIn();
		server.store.table("favorites").clear();
		server.store.insert("favorites", new JSONObject().put("userId", TestSupport.USER).put("type", "goods").put("itemId", "1"));
		server.store.insert("orders", new JSONObject().put("userId", TestSupport.USER).put("status", "1").put("payType", "1"));
		Activity in = Robolectric.buildActivity(PersonIsLoginActivity.class).setup().get();
		TextView score = in.findViewById(R.id.tvScore), money = in.findViewById(R.id.tvLastMoney);
		// Waits for both money and score before the exact score format is checked.
		waitFor(() -> money.getText().toString().contains("200.00") && score.getText().toString().contains("500"));
		assertEquals("500 points", score.getText().toString());
		assertEquals("1", ((TextView) in.findViewById(R.id.tvCollectNum)).getText().toString());
		click(in, R.id.layoutAddShop);
		assertEquals(PersonAddShopActivity.class.getName(), shadowOf(in).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void mineTabSharesTheAppTextAndTellsThatTheLinkIsCopied() throws Exception {
		Activity a = Robolectric.buildActivity(PersonIsLoginActivity.class).setup().get();
		click(a, R.id.layoutShareWithFriends);
		// Copy shows a toast and starts no activity; SMS starts an activity whose sms_body begins
		// with the share text.
		TestSupport.tap(ShadowDialog.getLatestDialog().findViewById(R.id.layoutCopy));
		assertEquals(a.getString(R.string.share_copy_ok), toast());
		assertNull(shadowOf(a).getNextStartedActivity());
		click(a, R.id.layoutShareWithFriends);
		TestSupport.tap(ShadowDialog.getLatestDialog().findViewById(R.id.layoutSms));
		assertTrue(shadowOf(a).getNextStartedActivity().getStringExtra("sms_body").startsWith(a.getString(R.string.Share_SoftwareInforHint1)));
	}

	@Test
	public void loginSavesTheSession() throws Exception {
		// A good login finishes the screen, sets loggedIn, keeps the password hash and saves the
		// display name Tester.
		PersonLoginActivity a = loginWith(TestSupport.USER, TestSupport.PASSWORD);
		waitFor(a::isFinishing);
		assertTrue(GlobalConfig.loggedIn);
		assertEquals(TestSupport.PASSWORD_HASH, GlobalConfig.userPwd);
		assertEquals("Tester", RuntimeEnvironment.getApplication().getSharedPreferences("pref_file_name", 0).getString("displayName", ""));
	}

	@Test
	public void loginRefusesBadPhoneShortAndWrongPassword() throws Exception {
		// These two toasts are checked right after the click with no wait: a 10-digit phone gives
		// the user error and a 5-character password the password error.
		loginWith("2380013800", "123456");
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.login_check_user_error), toast());
		loginWith(TestSupport.USER, "12345");
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.login_check_pwd_error), toast());
		// A well-formed but wrong password gets the server's error text as a toast; the screen
		// stays open and the user stays logged out.
		PersonLoginActivity a = loginWith(TestSupport.USER, "654321");
		waitFor(() -> String.valueOf(toast()).contains("用户名或密码错误"));
		assertTrue(!a.isFinishing() && !GlobalConfig.loggedIn);
	}

	@Test
	public void qqLoginSignsInABoundUserOrOpensTheBindScreen() throws Exception {
		PersonLoginActivity a = Robolectric.buildActivity(PersonLoginActivity.class).setup().get();
		// Before setUser is given a user, the QQ login tap ends in the cancel toast.
		click(a, R.id.layoutQQlogin);
		assertEquals(a.getString(R.string.login_other_account_qq_cancle), toast());

		// Open id qq-new matches no user yet, so login opens the bind screen carrying that id.
		com.tencent.tauth.c.setUser("qq-new", "Qi", "http://q.example/q.png");
		PersonLoginActivity b = Robolectric.buildActivity(PersonLoginActivity.class).setup().get();
		click(b, R.id.layoutQQlogin);
		waitFor(() -> shadowOf(b).peekNextStartedActivity() != null);
		Intent bind = shadowOf(b).getNextStartedActivity();
		assertEquals(PersonBindZuoYouActivity.class.getName(), bind.getComponent().getClassName());
		assertEquals("qq-new", bind.getStringExtra("QQOpenId"));

		// Giving the test user's row thirdId qq-new and thirdType 0 makes the same tap sign in as
		// that user and finish the screen.
		server.store.find("users", "id", TestSupport.USER).put("thirdId", "qq-new").put("thirdType", "0");
		click(b, R.id.layoutQQlogin);
		waitFor(b::isFinishing);
		assertEquals(TestSupport.USER, GlobalConfig.userId);
	}

	Activity bindScreen() {
		// Each call builds a fresh visible bind screen for open id qq-7, with an empty image.
		Intent i = new Intent(RuntimeEnvironment.getApplication(), PersonBindZuoYouActivity.class)
				.putExtra("QQOpenId", "qq-7").putExtra("QQNick", "Qi").putExtra("QQImage", "");
		return Robolectric.buildActivity(PersonBindZuoYouActivity.class, i).setup().visible().get();
	}

	@Test
	public void bindQqToANewOrAnExistingAccount() throws Exception {
		Activity a = bindScreen();
		// First page: a new phone, its SMS code and a password create an account bound to qq-7,
		// and the session keeps the triple md5 of abcdef.
		type(a, R.id.etEnterPhone, "13600136000");
		sendCode(a, R.id.btnVerify);
		type(a, R.id.etVerifyCode, code("13600136000"));
		type(a, R.id.etPwd, "abcdef");
		click(a, R.id.btnBindRegister);
		waitFor(a::isFinishing);
		assertEquals("qq-7", server.store.find("users", "id", "13600136000").optString("thirdId"));
		assertEquals(hash("abcdef"), GlobalConfig.userPwd);

		Activity b = bindScreen();
		// Second page: logging in with an existing account binds qq-7 to that user instead.
		tab(b, R.id.tvZuoyou);
		type(b, R.id.etEnterUser, "13900139000");
		type(b, R.id.etEnterPwd, "654321");
		click(b, R.id.btnLogin);
		waitFor(b::isFinishing);
		assertEquals("qq-7", server.store.find("users", "id", "13900139000").optString("thirdId"));
	}

	@Test
	public void forgotPasswordChecksTheCodeAndSetsTheNewPassword() throws Exception {
		Activity a = Robolectric.buildActivity(PersonForgetPwd1Activity.class).setup().get();
		type(a, R.id.etEnterPhone, TestSupport.USER);
		sendCode(a, R.id.btnVerify);
		// Appending 9 makes the code wrong, so the code error toast shows and no second screen
		// starts.
		type(a, R.id.etVerifyCode, code(TestSupport.USER) + "9");
		click(a, R.id.btnResetPwd);
		assertEquals(a.getString(R.string.forget_pwd_enter_code_error2), toast());
		type(a, R.id.etVerifyCode, code(TestSupport.USER));
		click(a, R.id.btnResetPwd);
		// The right code starts PersonForgetPwd2Activity, whose intent is passed on to build the
		// second step.
		Intent next = shadowOf(a).getNextStartedActivity();
		Activity b = Robolectric.buildActivity(PersonForgetPwd2Activity.class, next).setup().get();
		type(b, R.id.etPwd1, "newpass1");
		type(b, R.id.etPwd2, "newpass1");
		click(b, R.id.btnResetPwd);
		// The server stores the triple md5 of the new password.
		waitFor(() -> hash("newpass1").equals(server.store.find("users", "id", TestSupport.USER).optString("password")));
	}

	@Test
	public void registerCreatesAnAccountThatCanLogIn() throws Exception {
		Activity a = Robolectric.buildActivity(PersonRegister1Activity.class).setup().get();
		type(a, R.id.etEnterPhone, "13700137000");
		sendCode(a, R.id.btnVerify);
		// A one-digit code fails with register_verify_error before the second step.
		type(a, R.id.etEnterVerify, "1");
		click(a, R.id.btnSubmit);
		assertEquals(a.getString(R.string.register_verify_error), toast());
		type(a, R.id.etEnterVerify, code("13700137000"));
		click(a, R.id.btnSubmit);
		Activity b = Robolectric.buildActivity(PersonRegister2Activity.class, shadowOf(a).getNextStartedActivity()).setup().get();
		type(b, R.id.etEnterAlias, "Newbie");
		type(b, R.id.etEnterPwd, "secret1");
		// Mismatched passwords are refused with the confirm error and the screen stays open.
		type(b, R.id.etEnterPwdAgain, "secret2");
		click(b, R.id.btnSubmit);
		assertEquals(b.getString(R.string.register_pwd_confirm_error), toast());
		type(b, R.id.etEnterPwdAgain, "secret1");
		click(b, R.id.btnSubmit);
		waitFor(b::isFinishing);
		// Logging in with the new account proves it exists; the saved display name is the alias
		// Newbie.
		PersonLoginActivity login = loginWith("13700137000", "secret1");
		waitFor(login::isFinishing);
		assertEquals("Newbie", RuntimeEnvironment.getApplication().getSharedPreferences("pref_file_name", 0).getString("displayName", ""));
	}

	@Test
	public void anhuitongBindAndRegister() throws Exception {
		TestSupport.signIn();
		Activity a = Robolectric.buildActivity(PersonBindAnhuitongActivity.class).setup().get();
		type(a, R.id.etEnterUser, "aht1000");
		// A wrong Anhuitong password gives a toast and leaves the screen open; the right one binds
		// aht1000 to the user.
		type(a, R.id.etEnterPwd, "wrong");
		click(a, R.id.btnBind);
		waitFor(() -> String.valueOf(toast()).contains("Wrong Anhuitong"));
		type(a, R.id.etEnterPwd, "aht123");
		click(a, R.id.btnBind);
		waitFor(a::isFinishing);
		assertEquals("aht1000", server.store.find("users", "id", TestSupport.USER).optString("anhuitong"));

		Activity r = Robolectric.buildActivity(PersonRegisterAnhuitongActivity.class).setup().get();
		type(r, R.id.etEnterAnhuitongAccount, "aht3000");
		type(r, R.id.etEnterAnhuitongPwd, "login12");
		// Mismatched login passwords are refused before the pay passwords are filled in.
		type(r, R.id.etEnterAnhuitongPwdAgain, "login13");
		click(r, R.id.btnRegister);
		assertEquals(r.getString(R.string.Person_register_anhuitong_pwd_again_error), toast());
		type(r, R.id.etEnterAnhuitongPwdAgain, "login12");
		type(r, R.id.etEnterAnhuitongPayPwd, "pay123");
		type(r, R.id.etEnterAnhuitongPayPwdAgain, "pay123");
		click(r, R.id.btnRegister);
		waitFor(r::isFinishing);
		// The pay password is stored as the triple md5, and the new account aht3000 takes the
		// place of aht1000 on the user.
		assertEquals(hash("pay123"), server.store.find("anhuitong", "userName", "aht3000").optString("pwdPay"));
		assertEquals("aht3000", server.store.find("users", "id", TestSupport.USER).optString("anhuitong"));
	}

	@Test
	public void cloudMenuMarksNewWinningsAndOpensMyPurchases() throws Exception {
		// numsCloudWin of 2 shows the new-winnings marker.
		Intent i = new Intent(RuntimeEnvironment.getApplication(), PersonMyCloudListActivity.class).putExtra("numsCloudWin", "2");
		Activity a = Robolectric.buildActivity(PersonMyCloudListActivity.class, i).setup().get();
		assertEquals(View.VISIBLE, a.findViewById(R.id.ivNew).getVisibility());
		// A second screen built from the same intent hides the marker, so it shows only on the
		// first.
		assertEquals(View.GONE, Robolectric.buildActivity(PersonMyCloudListActivity.class, i).setup().get().findViewById(R.id.ivNew).getVisibility());
		click(a, R.id.layoutCloudHistroy);
		assertEquals(CloudMyHistroyActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		// The tap started one activity only.
		assertNull(shadowOf(a).getNextStartedActivity());
	}
}
