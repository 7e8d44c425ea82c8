/*
 * Takes payment for a list of orders. onCreate totals money and score from the orderList extra and
 * registers a PayResultHandler with MyApplication, then reloadData loads the account's score and
 * balance. onClick sends either a balance payment (setOrderLeavePay) or a request for an online
 * payment order (getOrderPayInfo). The handle methods parse the reply bodies, and all but the
 * status poll check status through replyData. When PayResultHandler gets retCode 0,
 * startPayPolling asks getOrderPayStatus until the server confirms, and finishWithResult hands
 * orderOk back to the caller.
 */
package com.zy.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.c.b.g.c;
import com.zy.utils.ApiRequest;
import com.zy.utils.AppUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Map;

/**
 * Pays one or more orders (extra type: 0 mall, 1 goods order, 2 cloud buy; extra orderList: maps
 * with id, money, score): from the account balance with the pay password, or online with Alipay
 * (then the order's status is polled) or WeChat. The result goes back as extra orderOk ("1" paid).
 */
public class OrderPayNewActivity extends Activity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {

	private static final String API_URL = "https://app2.shop.example/api.aspx";

	/** WeChat's pay result (from WXPayEntryActivity through MyApplication.getPayCallback()). */
	public static class PayResultHandler extends Handler {
		final OrderPayNewActivity orderPayActivity;

		PayResultHandler(OrderPayNewActivity activity) {
			orderPayActivity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			// Only what 1 carries a pay result; any other message is ignored.
			if (msg.what != 1) {
				return;
			}
			// retCode 0: paid on WeChat's side, so the order's status is polled.
			if (msg.getData().getInt("retCode") == 0) {
				orderPayActivity.startPayPolling();
			} else {
				Toast.makeText(orderPayActivity, orderPayActivity.getString(R.string.wxpay_pay_error),
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	// 订单类型 0:商城 1:本地 2:云购
	int type;
	/**
	 * Each map's id, money and score are read through String.valueOf, so a value may be a string
	 * or a number.
	 */
	ArrayList<Map<String, Object>> orderList;
	double orderMoney;
	long orderScore;

	boolean scoreLoaded = false;
	boolean moneyLoaded = false;
	View loadingView = null;
	/**
	 * This is the same view as loadingView.
	 */
	View netLoadingLayout = null;
	View netErrorLayout = null;

	// 支付状态查询
	int pollCount = 0;
	/**
	 * pollTimer runs on this handler; startPayPolling posts it one second after the first status
	 * request.
	 */
	Handler pollHandler = new Handler();
	private final Runnable pollTimer = new OrderPayTimerRunner(this);
	Dialog waitDialog = null;

	Handler orderRetryHandler = new AlipayResultHandler(this);
	private PayResultHandler payResultHandler;

	private CheckBox userMoneyCheck;
	private CheckBox alipayCheck;
	private CheckBox weixinCheck;
	private EditText payPwdEdit;
	private View payPwdLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_pay_new);

		type = getIntent().getIntExtra("type", 0);
		// A missing extra becomes an empty list, which gives zero totals.
		orderList = (ArrayList) getIntent().getSerializableExtra("orderList");
		if (orderList == null) {
			orderList = new ArrayList();
		}
		for (Map<String, Object> order : orderList) {
			orderMoney += AppUtils.toDoubleSafe(String.valueOf(order.get("money")));
			// The cast to long drops any fraction, so a score of 12.9 adds 12.
			orderScore += (long) AppUtils.toDoubleSafe(String.valueOf(order.get("score")));
		}

		((TextView) findViewById(R.id.txtTitle)).setText(getString(R.string.Title_OrderPayNew));
		ImageButton backButton = (ImageButton) findViewById(R.id.btnTitleBack);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);

		((TextView) findViewById(R.id.tvOrderNumHint)).setText(orderList.size() == 1
				? getString(R.string.OrderPayNew_OneOrderHint)
				: getString(R.string.OrderPayNew_MoreOrderHint, orderList.size()));
		((TextView) findViewById(R.id.tvMoneyText)).setText("¥" + String.format("%.2f", orderMoney));
		((TextView) findViewById(R.id.tvScoreText)).setText(orderScore + getString(R.string.person_score_unit));

		userMoneyCheck = (CheckBox) findViewById(R.id.chkPayUserMoney);
		alipayCheck = (CheckBox) findViewById(R.id.chkPayAlipay);
		weixinCheck = (CheckBox) findViewById(R.id.chkPayWeixin);
		payPwdEdit = (EditText) findViewById(R.id.edtPwdMoney);
		payPwdLayout = findViewById(R.id.layPayPwd);
		userMoneyCheck.setOnCheckedChangeListener(this);
		alipayCheck.setOnCheckedChangeListener(this);
		weixinCheck.setOnCheckedChangeListener(this);
		// Online payment pays money only: an order of score alone is paid from the account.
		if (orderMoney <= 0) {
			findViewById(R.id.layoutOnline).setVisibility(View.GONE);
		}
		findViewById(R.id.pay_btn).setOnClickListener(this);

		loadingView = findViewById(R.id.layNetLoading);
		netLoadingLayout = loadingView;
		netErrorLayout = findViewById(R.id.layNetError);
		findViewById(R.id.btnNetRetry).setOnClickListener(new OrderPaySubmitClickListener(this));

		payResultHandler = new PayResultHandler(this);
		// Registered app-wide so the WeChat callback can reach it; a later payment screen replaces
		// this registration.
		MyApplication.getInstance().setPayCallback(payResultHandler);

		// Called last, once every view that reloadData uses has been found.
		reloadData();
	}

	@Override
	protected void onDestroy() {
		// Cleared only while it is still this screen's handler, so one registered since by another
		// payment screen stays in place.
		if (MyApplication.getInstance().getPayCallback() == payResultHandler) {
			MyApplication.getInstance().setPayCallback(null);
		}
		// Stops the poll timer so it cannot fire after the screen is gone; the dialog is dismissed
		// to release its window.
		pollHandler.removeCallbacks(pollTimer);
		if (waitDialog != null) {
			waitDialog.dismiss();
		}
		super.onDestroy();
	}

	/** The account's score and money: two loads, the overlay goes once both replies are in. */
	void reloadData() {
		scoreLoaded = false;
		moneyLoaded = false;
		netErrorLayout.setVisibility(View.GONE);
		netLoadingLayout.setVisibility(View.VISIBLE);
		loadingView.post(new OrderPayLoadingAnimationRunner(this));

		// The same credentials body serves both calls.
		String params = userParams().toString();
		new ApiRequest(new OrderPayQueryHandler(this)).request(this, false, API_URL, "getUserRemin", params);
		new ApiRequest(new OrderPayStatusHandler(this)).request(this, false, API_URL, "getUserMoney", params);
	}

	private JSONObject userParams() {
		JSONObject params = new JSONObject();
		try {
			params.put("userId", GlobalConfig.userId);
			params.put("userPwd", GlobalConfig.userPwd);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return params;
	}

	private JSONObject orderParams() throws Exception {
		JSONArray ids = new JSONArray();
		for (Map<String, Object> order : orderList) {
			// Ids are sent as strings; a map without an id sends the text null.
			ids.put(String.valueOf(order.get("id")));
		}
		// A fresh object is built on each call, so the payPwd or payType that onClick adds never
		// carries into the status poll.
		return userParams().put("type", String.valueOf(type)).put("orderIds", ids);
	}

	/** returnData of a successful reply, or null after showing the server's message. */
	private JSONObject replyData(String response) throws Exception {
		JSONObject reply = new JSONObject(response);
		// A missing status makes getString throw, which the callers' catch blocks report with the
		// generic error toast.
		if (reply.getString("status").equals("1")) {
			// Status 1 without a returnData object also gives null, but shows no toast.
			return reply.optJSONObject("returnData");
		}
		String statusMsg = reply.optString("statusMsg");
		Toast.makeText(this, getString(R.string.Error_Plugin_Err) + statusMsg.substring(0, Math.min(255, statusMsg.length())),
				Toast.LENGTH_LONG).show();
		return null;
	}

	void handleUserScoreResponse(String response) {
		try {
			JSONObject data = replyData(response);
			if (data != null) {
				((TextView) findViewById(R.id.tvUserScore)).setText(
						getString(R.string.OrderPayNew_ScoreLeaveHint, data.getString("score")));
			}
		} catch (Exception e) {
			AppUtils.showErrorToast(this);
			e.printStackTrace();
		}
	}

	void handleUserMoneyResponse(String response) {
		try {
			JSONObject data = replyData(response);
			if (data != null) {
				double money = AppUtils.toDoubleSafe(data.getString("money"));
				((TextView) findViewById(R.id.tvUserMoney)).setText(
						getString(R.string.OrderPayNew_MoneyLeaveHint, String.format("%.2f", money)));
				// The balance is offered first when it covers the orders.
				if (money >= orderMoney || orderMoney <= 0) {
					// A balance of 100 against 80 due lands here, and 50 against 80 takes Alipay;
					// setChecked fires onCheckedChanged, which clears the other boxes.
					userMoneyCheck.setChecked(true);
				} else {
					alipayCheck.setChecked(true);
				}
			}
		} catch (Exception e) {
			AppUtils.showErrorToast(this);
			e.printStackTrace();
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean checked) {
		// Only a newly checked box clears the others; each setChecked(false) comes back here with
		// checked false and only updates the password row.
		if (checked) {
			// One way of paying at a time.
			for (CheckBox other : new CheckBox[] { userMoneyCheck, alipayCheck, weixinCheck }) {
				if (other != button) {
					other.setChecked(false);
				}
			}
		}
		payPwdLayout.setVisibility(userMoneyCheck.isChecked() ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(View v) {
		// Apart from the back button, only pay_btn uses this listener, so every other click is a
		// pay attempt.
		if (v.getId() == R.id.btnTitleBack) {
			finish();
			return;
		}
		try {
			if (userMoneyCheck.isChecked()) {
				String pwd = payPwdEdit.getText().toString().trim();
				// The input is trimmed first, so a password of spaces alone counts as empty.
				if (pwd.length() == 0) {
					Toast.makeText(this, getString(R.string.OrderPayNew_NoInputPwd), Toast.LENGTH_SHORT).show();
					return;
				}
				// The password is sent as the MD5 of the MD5 of its MD5, never as typed.
				JSONObject params = orderParams().put("payPwd", AppUtils.md5(AppUtils.md5(AppUtils.md5(pwd))));
				// With showProgress true, ApiRequest shows a non-cancelable dialog with the wait
				// text until the reply comes.
				new ApiRequest(new OrderPayCheckHandler(this)).sendWithMessage(this, true, API_URL,
						"setOrderLeavePay", params.toString(), getString(R.string.OrderPayNew_PayWaitting));
			} else if (alipayCheck.isChecked() || weixinCheck.isChecked()) {
				// One call serves both online methods; payType tells the server which one, and
				// handleOnlinePayResponse reads the matching field.
				new ApiRequest(new OrderPayInfoHandler(this)).sendWithMessage(this, true, API_URL, "getOrderPayInfo",
						orderParams().put("payType", alipayCheck.isChecked() ? "alipay" : "weixin").toString(),
						getString(R.string.OrderPayNew_PayWaitting));
			} else {
				Toast.makeText(this, getString(R.string.OrderPayNew_NoPayTypeHint), Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			AppUtils.showErrorToast(this);
			e.printStackTrace();
		}
	}

	/** The balance payment's reply. */
	void handleLeavePayResponse(String response) {
		try {
			if (replyData(response) != null) {
				Toast.makeText(this, getString(R.string.OrderPayNew_PayOkHint), Toast.LENGTH_SHORT).show();
				finishWithResult(RESULT_OK);
			}
		} catch (Exception e) {
			AppUtils.showErrorToast(this);
			e.printStackTrace();
		}
	}

	/**
	 * The online payment's order: Alipay takes its text on a worker thread (PayThread); WeChat, as the
	 * app registers it (wxapi.AppRegister), a pay request, whose result comes back to WXPayEntryActivity.
	 */
	void handleOnlinePayResponse(String response) {
		try {
			JSONObject data = replyData(response);
			// The method is read from the boxes when the reply arrives, not when the click was
			// made.
			if (data != null && weixinCheck.isChecked()) {
				com.tencent.c.b.g.a api = c.a(this, null);
				api.a("YOUR_WECHAT_APP_ID");
				com.tencent.c.b.f.a req = new com.tencent.c.b.f.a();
				req.appId = "YOUR_WECHAT_APP_ID";
				// A missing prepayId throws and ends in the generic error toast.
				req.prepayId = data.getString("prepayId");
				if (!api.b(req)) {
					// No WeChat app took the request.
					Toast.makeText(this, getString(R.string.wxpay_no_upport), Toast.LENGTH_SHORT).show();
				}
			} else if (data != null) {
				// Any other successful reply is treated as Alipay, and its orderInfo text goes to
				// PayThread.
				new PayThread(this, data.getString("orderInfo")).start();
			}
		} catch (Exception e) {
			AppUtils.showErrorToast(this);
			e.printStackTrace();
		}
	}

	/** After a reported payment: asks the server each second, up to 15 times, whether it is paid. */
	void startPayPolling() {
		// Built once and reused by later polls; since it is not cancelable, Back cannot close it.
		if (waitDialog == null) {
			waitDialog = new Dialog(this, R.style.Dialog);
			waitDialog.setContentView(R.layout.dialog_load_waitting);
			((TextView) waitDialog.findViewById(R.id.txtWaitHint)).setText(getString(R.string.OrderPayNew_GetPayStatus));
			waitDialog.setCancelable(false);
		}
		waitDialog.show();
		pollCount = 0;
		// Removing the timer first keeps a repeated start from running two timers at once.
		pollHandler.removeCallbacks(pollTimer);
		pollHandler.postDelayed(pollTimer, 1000);
		requestPayStatus();
	}

	void requestPayStatus() {
		// A closing screen starts no new status calls.
		if (isFinishing()) {
			return;
		}
		try {
			new ApiRequest(new OrderPayStatusPollHandler(this)).request(this, false, API_URL,
					"getOrderPayStatus", orderParams().toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	void handlePayStatusResponse(String response) {
		try {
			JSONObject reply = new JSONObject(response);
			// Both the reply's status and returnData.status must be 1; any other reply is ignored
			// and the timer keeps running.
			if (reply.getString("status").equals("1")
					&& reply.getJSONObject("returnData").getString("status").equals("1")) {
				// Paid: the poll ends (no timeout alert) and the screen closes.
				pollHandler.removeCallbacks(pollTimer);
				pollCount = 0;
				if (waitDialog != null) {
					waitDialog.dismiss();
				}
				Toast.makeText(this, getString(R.string.OrderPayNew_PayOkHint), Toast.LENGTH_SHORT).show();
				finishWithResult(RESULT_OK);
			}
		} catch (Exception e) {
			// A bad reply is only logged, so a failed poll stays silent.
			e.printStackTrace();
		}
	}

	void finishWithResult(int resultCode) {
		Intent data = new Intent();
		// Any code other than RESULT_OK sends orderOk 0.
		data.putExtra("orderOk", resultCode == RESULT_OK ? "1" : "0");
		setResult(resultCode, data);
		finish();
	}
}
