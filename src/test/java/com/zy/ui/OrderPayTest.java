package com.zy.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import apiserver.ApiServer;
import com.alipay.android.app.sdk.AliPay;
import com.zy.TestSupport;
import com.zy.zy6618.wxapi.WXPayEntryActivity;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Order payment: balance with the pay password, Alipay, WeChat and the status poll, on the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class OrderPayTest {
	private ApiServer server;
	private JSONObject order;

	@Before
	public void setUp() {
		// startServer sets the api.server property the app reads, so it comes before any screen is
		// built.
		server = TestSupport.startServer();
		TestSupport.signIn();
	}

	@After
	public void tearDown() {
		AliPay.setResult(null);
		server.stop();
	}

	/** A goods order of the seeded user (balance 200.00, score 500) and the payment screen for it. */
	private OrderPayNewActivity open(String money) throws Exception {
		// Status "1" is the unpaid state; a balance payment moves it to "2", as the first test
		// asserts.
		order = server.store.insert("orders", new JSONObject().put("userId", TestSupport.USER)
				.put("money", money).put("score", "10").put("status", "1"));
		HashMap<String, Object> item = new HashMap<>();
		item.put("id", order.getString("id"));
		item.put("money", money);
		item.put("score", "10");
		ArrayList<HashMap<String, Object>> orders = new ArrayList<>();
		orders.add(item);
		// The extras carry the same id, money and score as the stored row.
		Intent intent = new Intent().putExtra("type", 1).putExtra("orderList", orders);
		OrderPayNewActivity activity = Robolectric.buildActivity(OrderPayNewActivity.class, intent).setup().get();
		// Tests act only once the loading layout is GONE, after the screen's first server reply
		// has been handled.
		TestSupport.waitFor(() -> activity.netLoadingLayout.getVisibility() == View.GONE);
		return activity;
	}

	/**
	 * tap first checks that the pay button is on the screen and fails the test if it is not.
	 */
	private void payFromBalance(OrderPayNewActivity activity, String pwd) {
		((CheckBox) activity.findViewById(R.id.chkPayUserMoney)).setChecked(true);
		((EditText) activity.findViewById(R.id.edtPwdMoney)).setText(pwd);
		TestSupport.tap(activity.findViewById(R.id.pay_btn));
	}

	private void waitForToast(String text) {
		TestSupport.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains(text));
	}

	private JSONObject user() throws Exception {
		return server.store.find("users", "id", TestSupport.USER);
	}

	@Test
	public void balancePaymentTakesMoneyAndScoreAndReturnsPaid() throws Exception {
		OrderPayNewActivity activity = open("50.00");
		assertTrue(((CheckBox) activity.findViewById(R.id.chkPayUserMoney)).isChecked());
		payFromBalance(activity, TestSupport.PASSWORD);
		// Finishing marks the payment as done; the result then carries orderOk "1".
		TestSupport.waitFor(activity::isFinishing);

		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertEquals("1", shadowOf(activity).getResultIntent().getStringExtra("orderOk"));
		assertEquals("2", order.getString("status"));
		// Worked numbers: the balance of 200.00 less the 50.00 order leaves 150.00, and the score
		// of 500 less the order's 10 leaves 490.
		assertEquals("150.00", user().getString("money"));
		assertEquals("490", user().getString("score"));
	}

	@Test
	public void wrongPayPasswordLeavesOrderUnpaid() throws Exception {
		OrderPayNewActivity activity = open("50.00");
		payFromBalance(activity, "654321");
		waitForToast("Wrong pay password");

		assertFalse(activity.isFinishing());
		assertEquals("1", order.getString("status"));
		assertEquals("200.00", user().getString("money"));
	}

	@Test
	public void notEnoughBalanceIsRefused() throws Exception {
		OrderPayNewActivity activity = open("500.00");
		// The balance does not cover the order, so online payment is offered first.
		assertTrue(((CheckBox) activity.findViewById(R.id.chkPayAlipay)).isChecked());
		payFromBalance(activity, TestSupport.PASSWORD);
		// The balance box was checked by hand here, yet the screen still refuses, and no money is
		// taken.
		waitForToast("Not enough money");

		assertFalse(activity.isFinishing());
		assertEquals("1", order.getString("status"));
		assertEquals("200.00", user().getString("money"));
	}

	@Test
	public void alipayAnsweringUnpaidShowsItsMessage() throws Exception {
		OrderPayNewActivity activity = open("50.00");
		((CheckBox) activity.findViewById(R.id.chkPayAlipay)).setChecked(true);
		TestSupport.tap(activity.findViewById(R.id.pay_btn));
		// No AliPay result was set, and the screen shows its cancel message without opening the
		// wait dialog.
		waitForToast("payment cancelled");

		assertFalse(activity.isFinishing());
		assertEquals(null, activity.waitDialog);
		assertEquals("1", order.getString("status"));
	}

	@Test
	public void statusPollTimesOutWhenTheOrderStaysUnpaid() throws Exception {
		// With this result string the screen opens its wait dialog and starts polling
		// getOrderPayStatus, as the waits below show.
		AliPay.setResult("resultStatus={9000};memo={};result={}");
		AtomicInteger asks = new AtomicInteger();
		// Replaces the server's handler: every ask is counted and answered with status "0", so the
		// order never shows as paid.
		server.register("getOrderPayStatus", (data, store) -> {
			asks.incrementAndGet();
			return new JSONObject().put("status", "0");
		});
		OrderPayNewActivity activity = open("50.00");
		((CheckBox) activity.findViewById(R.id.chkPayAlipay)).setChecked(true);
		TestSupport.tap(activity.findViewById(R.id.pay_btn));
		TestSupport.waitFor(() -> activity.waitDialog != null && activity.waitDialog.isShowing());
		// The next ask waits a second of the screen's clock, which stands still here; the screen is not held up.
		TestSupport.settle(2000);
		// Two seconds of real time still give one ask, because the next ask waits on the looper's
		// clock.
		assertEquals(1, asks.get());

		// 15 seconds pass while the server holds its answer (dispatch locks the server); the order stays unpaid.
		synchronized (server) {
			// Sixteen seconds on the looper's clock takes the poll past its limit, and no answer
			// can get through while the lock is held.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
		}
		String timeout = activity.getString(R.string.OrderPayNew_GetPayStatusErr);
		TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& timeout.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		// Confirming the timeout dialog closes the screen with RESULT_CANCELED and orderOk "0".
		TestSupport.tap(alert.getButton(DialogInterface.BUTTON_POSITIVE));
		shadowOf(Looper.getMainLooper()).idle();

		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
		assertEquals("0", shadowOf(activity).getResultIntent().getStringExtra("orderOk"));
		assertEquals("1", order.getString("status"));
	}

	@Test
	public void weixinAsksTheServerThenFindsNoWeChatAppToTakeThePayment() throws Exception {
		OrderPayNewActivity activity = open("50.00");
		// The box is tapped as a user would tap it, so its click listener runs and not only its
		// checked state.
		TestSupport.tap(activity.findViewById(R.id.chkPayWeixin));
		String noWeChat = activity.getString(R.string.wxpay_no_upport);
		// While the server holds its answer (dispatch locks the server), the screen waits for the order's pay information.
		synchronized (server) {
			TestSupport.tap(activity.findViewById(R.id.pay_btn));
			// Inside the lock no reply can arrive, so the no-WeChat toast must not show yet: the
			// screen asks the server first.
			assertFalse(noWeChat.equals(ShadowToast.getTextOfLatestToast()));
		}
		// Once the lock is released the reply arrives, and only then does the screen find that no
		// WeChat app can take the payment.
		waitForToast(noWeChat);

		assertFalse(activity.isFinishing());
		assertEquals("1", order.getString("status"));
	}

	@Test
	public void weixinResultWithoutACodeIsNotPaidAndCodeZeroStartsThePoll() throws Exception {
		OrderPayNewActivity activity = open("50.00");
		// WeChat's answer comes back through WXPayEntryActivity; the stand-in sends none on its own.
		Robolectric.buildActivity(WXPayEntryActivity.class, new Intent().putExtra("wx.type", 5)).setup();
		shadowOf(Looper.getMainLooper()).idle();
		// A result with no wx.errCode counts as an error: the screen shows its error toast and
		// opens no wait dialog.
		assertEquals(activity.getString(R.string.wxpay_pay_error), ShadowToast.getTextOfLatestToast());
		assertEquals(null, activity.waitDialog);

		Robolectric.buildActivity(WXPayEntryActivity.class, new Intent().putExtra("wx.type", 5).putExtra("wx.errCode", 0)).setup();
		shadowOf(Looper.getMainLooper()).idle();
		// errCode 0 leads the screen to open the wait dialog of the status poll.
		assertTrue(activity.waitDialog.isShowing());
	}
}
