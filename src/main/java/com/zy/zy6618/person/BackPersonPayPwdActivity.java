/*
 * Lets a user reset the payment password with an SMS code. The user first requests a code for the
 * bound phone, or for the user id when no phone is stored. The returned captcha is kept, and a
 * 60-second countdown button replaces the send button. On submit, the typed code, the password
 * length and the match rules are checked, then the MD5 of the new password is posted; a success
 * reply finishes with RESULT_OK. Each request goes out with its own handler, and onSendCodeResult
 * and onSubmitResult parse the JSON replies.
 */
package com.zy.zy6618.person;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zy.ui.GlobalConfig;
import com.zy.ui.R;
import com.zy.utils.ApiRequest;
import com.zy.utils.AppUtils;
import com.zy.utils.CommonUtils;

import java.net.URLDecoder;

import org.json.JSONObject;

/**
 * The lint suppression covers the two handler fields, each built with a reference back to this
 * activity.
 */
@SuppressLint("HandlerLeak")
public class BackPersonPayPwdActivity extends Activity implements View.OnClickListener {

	private EditText newPwdEdit;
	private EditText newPwdAgainEdit;
	private EditText verifyEdit;
	private Button verifyButton;
	private EditText phoneEdit;
	private Button laterSendButton;
	/**
	 * A new timer is made on each successful code request.
	 */
	private SendCodeTimer countDownTimer;
	
	private boolean canResend = false;			// 防止60秒内多次发送请求验证码
	/**
	 * Read from preferences in initViews; empty means none is stored, and the user id stands in
	 * for the phone.
	 */
	private String boundPhone = "";
	private String serverCaptcha;				// 服务端返回的手机验证码
	
	/**
	 * Given to ApiRequest for the password reset submission.
	 */
	Handler submitHandler = new BackPayPwdHandler(this);
	/**
	 * Given to ApiRequest for the SMS code request.
	 */
	Handler sendCodeHandler = new BackPayPwdStatusHandler(this);


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_back_person_cash_pwd);
		initViews();
	}

	@Override
	protected void onDestroy() {
		// Cancelling here stops further onTick and onFinish calls from touching this activity's
		// views after it is destroyed.
		if (countDownTimer != null) {
			countDownTimer.cancel();
			countDownTimer = null;
		}
		super.onDestroy();
	}

	private void initViews() {

		findViewById(R.id.btnTitleBack).setVisibility(View.VISIBLE);
		findViewById(R.id.btnTitleBack).setOnClickListener(this);
		((TextView)findViewById(R.id.txtTitle)).setText(R.string.title_person_back_pay_pwd);

		phoneEdit = (EditText)findViewById(R.id.etPhoneBind);
		// When a phone is stored it is shown masked; otherwise the user id is masked and shown.
		// This matches what requestSmsCode sends as the mobile number.
		boundPhone = getSharedPreferences("pref_file_name", Context.MODE_PRIVATE).getString("phone", "");
		if (boundPhone.equals("")) {
			phoneEdit.setText(String.format(getResources().getString(R.string.person_pay_back_bind_phone),
					CommonUtils.maskPhone(GlobalConfig.userId, 4)));
		} else {
			phoneEdit.setText(String.format(getResources().getString(R.string.person_pay_back_bind_phone),
					CommonUtils.maskPhone(boundPhone, 4)));
		}

		verifyEdit = (EditText)findViewById(R.id.etEnterVerify);
		newPwdEdit = (EditText)findViewById(R.id.etEnterNewPwd);
		newPwdAgainEdit = (EditText)findViewById(R.id.etEnterNewPwdAgain);

		verifyButton = (Button)findViewById(R.id.btnVerify);
		verifyButton.setOnClickListener(this);

		laterSendButton = (Button)findViewById(R.id.btnLaterSend);
		// Stays hidden until a code has been sent; its visibility also gates the first send button
		// in onClick.
		laterSendButton.setVisibility(View.INVISIBLE);
		laterSendButton.setOnClickListener(this);

		findViewById(R.id.btnSubmit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btnVerify:
				// The first button sends only while the countdown button is not shown, so once a
				// code is out, repeat sends must go through btnLaterSend.
				if (!laterSendButton.isShown())
					requestSmsCode();
				break;
			case R.id.btnLaterSend:
				// canResend becomes true only when the 60-second timer finishes.
				if (canResend)
					requestSmsCode();
				break;
			case R.id.btnSubmit:
				// Nothing is sent unless validateInput passes; on failure it shows its own toast.
				if (validateInput())
					submitNewPwd();
				break;
			case R.id.btnTitleBack:
				this.finish();
				break;
		}
	}

	private void submitNewPwd() {

		JSONObject jsonData = new JSONObject();
		try {
			// The request carries GlobalConfig's userId and userPwd, the trimmed typed code and
			// the MD5 of the trimmed new password.
			jsonData.put("userId", GlobalConfig.userId);
			jsonData.put("userPwd", GlobalConfig.userPwd);
			jsonData.put("captcha", verifyEdit.getText().toString().trim());
			jsonData.put("newPwd", AppUtils.md5(newPwdEdit.getText().toString().trim()));
		} catch (Exception e) { }

		ApiRequest request = new ApiRequest(submitHandler);
		request.send(this,true, "https://app2.mall.example/api.aspx", "setUserForgetPayPwd", jsonData.toString());
	}

	/**
	 * Parses the reset reply; status defaults to "0", so a missing field counts as failure. Status
	 * "1" toasts success, sets RESULT_OK and closes. Any other status shows the error prefix plus
	 * at most 255 characters of statusMsg, so a 300-character message is cut to 255. Unparseable
	 * JSON falls to the generic error toast.
	 */
	final void onSubmitResult(final String val) {

		String status="0", statusMsg="";
		try {
			JSONObject jsonObject = new JSONObject(val);
			if (jsonObject.has("status"))
				status = jsonObject.getString("status");
			if (jsonObject.has("statusMsg"))
				statusMsg = jsonObject.getString("statusMsg");

			if (status.equals("1")) {
				CommonUtils.showToast(this, getResources().getString(R.string.person_pay_back_pwd_success));
				setResult(RESULT_OK);
				finish();
			} else
				Toast.makeText(this, getString(R.string.Error_Plugin_Err) +
						statusMsg.substring(0, Math.min(255, statusMsg.length())),
						Toast.LENGTH_LONG).show();

		} catch (Exception e) {
			AppUtils.showErrorToast(this);
			e.printStackTrace();
		}
	}

	/**
	 * Checks run in order and stop at the first failure, each with its own toast. The code must be
	 * non-empty and equal the last server captcha, which is null until a code arrives, so it fails
	 * before then. Both trimmed passwords must be 6 to 18 characters, and the two must match. For
	 * example, "12345" fails the length step and never reaches the match check.
	 */
	private boolean validateInput() {
		boolean success = false;

		if (verifyEdit.getText().toString().trim().length() > 0 &&
				verifyEdit.getText().toString().trim().equals(serverCaptcha)) {

			String newPwd = newPwdEdit.getText().toString().trim();
			if (newPwd.length() >= 6 && newPwd.length() <= 18) {

				String newPwd2 = newPwdAgainEdit.getText().toString().trim();
				if (newPwd2.length() >= 6 && newPwd2.length() <= 18) {

					// This comparison uses the untrimmed text, so a trailing space in only one
					// field makes them differ.
					if (!newPwdEdit.getText().toString().equals(newPwdAgainEdit.getText().toString()))
						CommonUtils.showToast(this, getResources().getString(R.string.person_pay_back_newpwd_query_error));
					else
						success = true;

				} else
					CommonUtils.showToast(this, getResources().getString(R.string.person_pay_back_newpwd_again_error));

			} else
				CommonUtils.showToast(this, getResources().getString(R.string.person_pay_back_newpwd_error));

		} else
			CommonUtils.showToast(this, getResources().getString(R.string.person_pay_back_verify_error));

		return success;
	}

	private void requestSmsCode() {

		JSONObject jsonData = new JSONObject();
		try {
			// This uses the same fallback as the display in initViews: the user id is sent as the
			// mobile number when no phone is bound.
			if (boundPhone.equals(""))
				jsonData.put("mobile", GlobalConfig.userId);
			else
				jsonData.put("mobile", boundPhone);
		} catch (Exception e) { }

		ApiRequest request = new ApiRequest(sendCodeHandler);
		request.send(this,true, "http://app2.mall.example/api.aspx", "getSmsCaptcha", jsonData.toString());
	}

	/**
	 * Parses the SMS code reply. On status "1" with a non-empty returnData, the URL-decoded
	 * captcha is kept for validateInput, and the first send button is swapped for the greyed
	 * countdown button. A fresh 60-second timer then starts and resends are blocked. An empty
	 * returnData does nothing; any other status shows at most 255 characters of statusMsg.
	 */
	final void onSendCodeResult(final String val) {

		String status="0", statusMsg="";
		try {
			JSONObject jsonObject = new JSONObject(val);
			if (jsonObject.has("status"))
				status = jsonObject.getString("status");
			if (jsonObject.has("statusMsg"))
				statusMsg = jsonObject.getString("statusMsg");

			if (status.equals("1")) {
				// returnData is read as a string only to check it is non-empty; getString returns
				// JSON text when the value is an object.
				String returnData = jsonObject.getString("returnData");
				if (returnData.length() > 0) {
					JSONObject returnArray = jsonObject.getJSONObject("returnData");
					serverCaptcha = URLDecoder.decode(returnArray.getString("captcha"), "UTF-8");
					CommonUtils.showToast(this, getResources().getString(R.string.person_get_sms_captcha_success));

					verifyButton.setVisibility(View.INVISIBLE);
					laterSendButton.setVisibility(View.VISIBLE);
					// 60000 ms in total with a tick every 1000 ms, so the label counts down from
					// about 60.
					countDownTimer = new SendCodeTimer(60000, 1000);
					countDownTimer.start();

					canResend = false;
					laterSendButton.setBackgroundResource(R.drawable.btn_gray_corner);
				}
			} else
				Toast.makeText(this, getString(R.string.Error_Plugin_Err) +
						statusMsg.substring(0, Math.min(255, statusMsg.length())),
						Toast.LENGTH_LONG).show();

		} catch (Exception e) {
			AppUtils.showErrorToast(this);
			e.printStackTrace();
		}
	}

	/**
	 * On each tick, writes the whole seconds left onto the resend button. When time runs out, it
	 * restores the button's label and red style and sets canResend, so btnLaterSend can send
	 * again.
	 */
	class SendCodeTimer extends CountDownTimer {

		public SendCodeTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// For example, 42500 ms left is shown as 42.
			laterSendButton.setText(String.format(getResources().getString(R.string.register_later_send),
					(int) millisUntilFinished / 1000));
		}

		@Override
		public void onFinish() {
			laterSendButton.setText(getResources().getString(R.string.register_send_verify_again));
			laterSendButton.setBackgroundResource(R.drawable.btn_red_corner_selector);
			canResend = true;
		}
	}
}
