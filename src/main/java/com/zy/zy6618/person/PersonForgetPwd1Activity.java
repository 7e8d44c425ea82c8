/*
 * Runs the first step of a password reset. It takes an 11-digit phone number and asks the API to
 * send an SMS captcha to it. It keeps the captcha from a successful reply and starts a 60-second
 * countdown that locks the send button. The reset button only moves on to PersonForgetPwd2Activity
 * when the typed code equals the stored captcha. The shared state is captcha, which is null until
 * handleSmsResult stores a value, and codeTimer, which onDestroy cancels.
 */
package com.zy.zy6618.person;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zy.ui.GlobalConfig;
import com.zy.ui.MyApplication;
import com.zy.ui.R;
import com.zy.utils.ApiRequest;
import com.zy.utils.AppUtils;
import com.zy.utils.CommonUtils;

import java.net.URLDecoder;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class PersonForgetPwd1Activity extends Activity implements View.OnClickListener{
	
	private EditText phoneInput;
	private EditText codeInput;
	private TextView sendCodeButton;
	
	private CodeCountDownTimer codeTimer;
	private String captcha;
	/**
	 * Lockout length in milliseconds; with the 1000 ms interval used in handleSmsResult, the
	 * countdown lasts 60 ticks.
	 */
	private int countdownMillis = 60 * 1000;
	
	/**
	 * Passed to every ApiRequest made by requestSmsCaptcha, and built with this activity.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new PersonForgetPwd1Handler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_person_forget_pwd_1);
		MyApplication.getInstance().addActivity(this);
		
		initViews();
		bindListeners();
	}

	
	
	@Override
	protected void onDestroy() {
		// Cancelling stops onTick and onFinish from updating sendCodeButton after the activity is
		// destroyed, and nulling leaves no stale timer behind.
		if(codeTimer != null){
			codeTimer.cancel();
			codeTimer = null;
		}
		super.onDestroy();
	}



	private void initViews(){
		((TextView)findViewById(R.id.txtTitle)).setText(getResources().getString(R.string.title_forget_pwd));
		findViewById(R.id.btnTitleBack).setVisibility(View.VISIBLE);
		
		phoneInput = (EditText)findViewById(R.id.etEnterPhone);
		// GlobalConfig.userId fills the field first, so the saved preference below can overwrite
		// it.
		if(!GlobalConfig.userId.equals("")){
			phoneInput.setText(GlobalConfig.userId);
		}
		//本地保存的手机号优先
		SharedPreferences sharedPreferences = getSharedPreferences("pref_file_name",0);
		String phone = sharedPreferences.getString("phone", "");
		if(!phone.equals("")){
			phoneInput.setText(phone);
		}
		codeInput = (EditText)findViewById(R.id.etVerifyCode);
		sendCodeButton = (TextView)findViewById(R.id.btnVerify);
	}
	
	private void bindListeners(){
		findViewById(R.id.btnTitleBack).setOnClickListener(this);
		sendCodeButton.setOnClickListener(this);
		findViewById(R.id.btnResetPwd).setOnClickListener(this);		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnVerify:
			boolean isPhone = isValidPhone(phoneInput);
			if(isPhone){
				requestSmsCaptcha();
			}else{
				CommonUtils.showToast(this,getResources().getString(R.string.forget_pwd_enter_phone_error));
			}
			break;

		case R.id.btnTitleBack:
			finish();
			break;
			
		case R.id.btnResetPwd:
			// The captcha is still null until a successful SMS reply, so pressing reset before any
			// request fails here first.
			if(captcha == null){
				CommonUtils.showToast(this,getResources().getString(R.string.forget_pwd_enter_code_error0));
				return;
			}else if(codeInput.getText().toString().trim().equals("")){
				CommonUtils.showToast(this,getResources().getString(R.string.forget_pwd_enter_code_error1));
				return;
			}else if(!codeInput.getText().toString().trim().equals(captcha)){
				CommonUtils.showToast(this,getResources().getString(R.string.forget_pwd_enter_code_error2));
				return;
			}else{
				// The phone text goes through untrimmed, under the key "user", which the second
				// screen reads back as an intent extra.
				CommonUtils.navigate(this, PersonForgetPwd2Activity.class, new BasicNameValuePair[]{new BasicNameValuePair("captcha",captcha),new BasicNameValuePair("user",phoneInput.getText().toString())});
			}
			break;

		default:
			break;
		}
	}
	
	private void requestSmsCaptcha(){
		JSONObject dataJson = new JSONObject();
		try {
			dataJson.put("mobile", phoneInput.getText().toString());
		} catch (Exception e) {}
		ApiRequest apiAction = new ApiRequest(handler);
		apiAction.send(this,true,"http://api.example/api.aspx","getSmsCaptcha", dataJson.toString()); 
	}
	
	/**
	 * The status defaults to "0", so a reply without a status field is treated as a failure. Any
	 * parse error, such as a missing returnData, falls through to the generic error toast.
	 */
	protected void handleSmsResult(String jsonStr){
		String status = "0";
		String statusMsg = "";
		
		try {
			JSONObject jObject = new JSONObject(jsonStr);
			if(jObject.has("status")){
				status = jObject.getString("status");
			}
			if(jObject.has("statusMsg")){
				statusMsg = jObject.getString("statusMsg");
			}					
			
			if(status.equals("1")){
				// An empty returnData string skips the whole success branch, so no captcha is
				// stored, no toast is shown and no timer starts.
				if(jObject.getString("returnData").length() > 0){
					captcha = URLDecoder.decode(jObject.getJSONObject("returnData").getString("captcha"),"UTF-8");
					CommonUtils.showToast(this, getResources().getString(R.string.person_get_sms_captcha_success));
					sendCodeButton.setVisibility(View.VISIBLE);
					// Each success starts a fresh timer, and the button stays unclickable until
					// onFinish.
					codeTimer = new CodeCountDownTimer(countdownMillis,1000);
					codeTimer.start();
				}
			}else{
				// At most 255 characters of the server message are shown; for example, a
				// 300-character statusMsg keeps only its first 255.
				Toast.makeText(this, getString(R.string.Error_Plugin_Err) + statusMsg.substring(0,Math.min(255,statusMsg.length())), Toast.LENGTH_LONG).show();
			}
		} catch (Exception e) {
			AppUtils.showErrorToast(this);
			e.printStackTrace();
		}
	}
	
	/**
	 * Accepts only trimmed text that is exactly 11 characters long and starts with '1'.
	 * "13800138000" passes, while "1380013800" (10 characters) and "23800138000" fail; the other
	 * characters are not checked.
	 */
	private boolean isValidPhone(EditText phoneInput){
		String phone = phoneInput.getText().toString().trim();
		if(phone.length() != 11){
			return false;
		}else if(!"1".equals(String.valueOf(phone.charAt(0)))){
			return false;
		}
		return true;
	}
	
	class CodeCountDownTimer extends CountDownTimer {
		public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}
		@Override
		public void onTick(long millisUntilFinished) {
			// Shows the whole seconds left, so 59000 ms remaining displays 59, and keeps the
			// button disabled on every tick.
			sendCodeButton.setText(String.format(getResources().getString(R.string.register_later_send), (int)millisUntilFinished / 1000));
			sendCodeButton.setClickable(false);
		}
		@Override
		public void onFinish() {
			sendCodeButton.setText(getResources().getString(R.string.register_send_verify_again));
			// Lets the user ask for a new captcha once the countdown ends.
			sendCodeButton.setClickable(true);
		}
	}
}
