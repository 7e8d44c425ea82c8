/*
 * First step of sign-up: checks the phone number, asks the server for an SMS code, and on submit
 * checks the typed code against the one the reply carried before opening PersonRegister2Activity
 * with the code and phone as extras. captcha and captchaPhone are shared between the request, its
 * reply and the submit check. CodeCountDownTimer locks the send button for a minute after each
 * code arrives.
 */
package com.zy.zy6618.person;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zy.ui.MyApplication;
import com.zy.ui.R;
import com.zy.utils.ApiRequest;
import com.zy.utils.AppUtils;
import com.zy.utils.CommonUtils;

import java.net.URLDecoder;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 注册第一步：手机号与短信验证码
 */
public class PersonRegister1Activity extends Activity implements View.OnClickListener {

	private EditText phoneInput;
	private EditText codeInput;
	private TextView sendCodeButton;

	private CodeCountDownTimer codeTimer;
	/**
	 * Set only from a successful reply, and null until then, which makes submit fail the code
	 * check.
	 */
	private String captcha;
	/**
	 * The number the last code was requested for, taken when the request is sent.
	 */
	private String captchaPhone;

	@SuppressLint("HandlerLeak")
	Handler handler = new PersonRegister1Handler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_1);
		MyApplication.getInstance().addActivity(this);

		((TextView) findViewById(R.id.txtTitle)).setText(getResources().getString(R.string.title_person_register));
		findViewById(R.id.btnTitleBack).setVisibility(View.VISIBLE);
		phoneInput = (EditText) findViewById(R.id.etEnterPhone);
		codeInput = (EditText) findViewById(R.id.etEnterVerify);
		sendCodeButton = (TextView) findViewById(R.id.btnVerify);

		findViewById(R.id.btnTitleBack).setOnClickListener(this);
		sendCodeButton.setOnClickListener(this);
		findViewById(R.id.btnSubmit).setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		// Stops the countdown so its ticks no longer write to the button once the screen is gone.
		if (codeTimer != null) {
			codeTimer.cancel();
			codeTimer = null;
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnTitleBack:
			finish();
			break;
		case R.id.btnVerify:
			if (isValidPhone()) {
				requestSmsCaptcha();
			} else {
				CommonUtils.showToast(this, getResources().getString(R.string.register_num_error));
			}
			break;
		case R.id.btnSubmit:
			if (!isValidPhone()) {
				CommonUtils.showToast(this, getResources().getString(R.string.register_num_error));
			} else if (captcha == null || !phoneInput.getText().toString().trim().equals(captchaPhone)
					|| !codeInput.getText().toString().trim().equals(captcha)) {
				CommonUtils.showToast(this, getResources().getString(R.string.register_verify_error));
			} else {
				CommonUtils.navigate(this, PersonRegister2Activity.class, new BasicNameValuePair[] {
						new BasicNameValuePair("captcha", captcha), new BasicNameValuePair("user", captchaPhone) });
			}
			break;
		default:
			break;
		}
	}

	private boolean isValidPhone() {
		String phone = phoneInput.getText().toString().trim();
		// Eleven characters starting with 1: 13800000000 passes, while 23800000000 or a 12-digit
		// number fails. Other characters are not checked.
		return phone.length() == 11 && "1".equals(String.valueOf(phone.charAt(0)));
	}

	private void requestSmsCaptcha() {
		captchaPhone = phoneInput.getText().toString().trim();
		JSONObject dataJson = new JSONObject();
		try {
			dataJson.put("mobile", captchaPhone);
		} catch (Exception e) {
		}
		new ApiRequest(handler).send(this, true, "http://api.example/api.aspx", "getSmsCaptcha", dataJson.toString());
	}

	final void handleSmsResponse(String jsonStr) {
		String status = "0";
		String statusMsg = "";
		try {
			JSONObject jObject = new JSONObject(jsonStr);
			if (jObject.has("status")) {
				status = jObject.getString("status");
			}
			if (jObject.has("statusMsg")) {
				statusMsg = jObject.getString("statusMsg");
			}
			if (status.equals("1")) {
				// An empty returnData leaves the code unset and starts no countdown, with no
				// toast.
				if (jObject.getString("returnData").length() > 0) {
					// The code arrives URL-encoded and is decoded as UTF-8 before it is kept for
					// comparison.
					captcha = URLDecoder.decode(jObject.getJSONObject("returnData").getString("captcha"), "UTF-8");
					CommonUtils.showToast(this, getResources().getString(R.string.person_get_sms_captcha_success));
					// 60 seconds in 1-second ticks.
					codeTimer = new CodeCountDownTimer(60 * 1000, 1000);
					codeTimer.start();
				}
			} else {
				Toast.makeText(this, getString(R.string.Error_Plugin_Err) + statusMsg.substring(0, Math.min(255, statusMsg.length())), Toast.LENGTH_LONG).show();
			}
		} catch (Exception e) {
			AppUtils.showErrorToast(this);
			e.printStackTrace();
		}
	}

	class CodeCountDownTimer extends CountDownTimer {
		public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Shows whole seconds left: at 59400 ms the text gets 59. The button stays unclickable
			// until onFinish.
			sendCodeButton.setText(String.format(getResources().getString(R.string.register_later_send), (int) millisUntilFinished / 1000));
			sendCodeButton.setClickable(false);
		}

		@Override
		public void onFinish() {
			sendCodeButton.setText(getResources().getString(R.string.register_send_verify_again));
			sendCodeButton.setClickable(true);
		}
	}
}
