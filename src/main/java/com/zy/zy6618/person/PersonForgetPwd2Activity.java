/*
 * Runs the second step of a password reset. It reads the phone number and captcha passed as the
 * intent extras "user" and "captcha", then checks the new password's length and its confirmation.
 * It sends the MD5 of the password, together with the account and captcha, to the API.
 * handleResetResult parses the JSON reply, and both a success and leaving the screen close every
 * activity registered with MyApplication.
 */
package com.zy.zy6618.person;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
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

import org.json.JSONObject;

public class PersonForgetPwd2Activity extends Activity implements View.OnClickListener {
	
	private EditText pwdInput;
	private EditText confirmPwdInput;
	
	private String account;
	private String captcha;
	
	@SuppressLint("HandlerLeak")
	Handler handler = new PersonForgetPwd2Handler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_person_forget_pwd_2);
		MyApplication.getInstance().addActivity(this);
		// Either extra is null if the starting intent lacks it.
		account = getIntent().getStringExtra("user");
		captcha = getIntent().getStringExtra("captcha");
		initViews();
		bindListeners();
	}

	private void initViews(){
		((TextView)findViewById(R.id.txtTitle)).setText(getResources().getString(R.string.title_forget_pwd));
		findViewById(R.id.btnTitleBack).setVisibility(View.VISIBLE);
		
		pwdInput = (EditText)findViewById(R.id.etPwd1);
		confirmPwdInput=(EditText)findViewById(R.id.etPwd2);
	}
	
	private void bindListeners(){
		findViewById(R.id.btnTitleBack).setOnClickListener(this);
		findViewById(R.id.btnResetPwd).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnTitleBack:
			// Closes the whole activity stack registered with MyApplication rather than only this
			// screen, so the user does not land back on step one.
			MyApplication.getInstance().finishAll();
			break;
		case R.id.btnResetPwd:
			if(!isPwdValid()){
				CommonUtils.showToast(this, getResources().getString(R.string.register_pwd_error));
				return;
			}else if(!confirmPwdInput.getText().toString().trim().equals(pwdInput.getText().toString().trim())){
				CommonUtils.showToast(this, getResources().getString(R.string.register_pwd_confirm_error));
				return;
			}else{
				submitResetPwd();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Accepts a trimmed length of 6 to 18 inclusive: "abc123" passes, while "abc12" (5 characters)
	 * and any 19-character string fail.
	 */
	private boolean isPwdValid(){
		String pwd = pwdInput.getText().toString().trim();
		if(pwd.length() >= 6 && pwd.length() <= 18){
			return true;
		}
		return false;
	}
	
	private void submitResetPwd(){
		JSONObject dataJson = new JSONObject();
		try {
			// The same account value is sent as both userId and mobile.
			dataJson.put("userId", account);
			dataJson.put("mobile", account);
			dataJson.put("captcha", captcha);
			// Only the MD5 of the trimmed password is sent, so any leading or trailing spaces the
			// user typed are dropped before hashing.
			dataJson.put("password", AppUtils.md5(pwdInput.getText().toString().trim()));
		} catch (Exception e) {
		}
		ApiRequest apiAction = new ApiRequest(handler);
		apiAction.send(this,true, "https://api.example/api.aspx","setUserForgetPwd", dataJson.toString());
	}
	
	final void handleResetResult(String jsonStr){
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
			
			// A missing status stays "0" and is reported as a failure.
			if(status.equals("1")){
				CommonUtils.showToast(this, getResources().getString(R.string.forget_pwd_success));			
				MyApplication.getInstance().finishAll();
			}else{
				// The server message is cut to 255 characters before it is shown.
				Toast.makeText(this, getString(R.string.Error_Plugin_Err) + statusMsg.substring(0,Math.min(255,statusMsg.length())), Toast.LENGTH_LONG).show();
			}
		} catch (Exception e) {
			AppUtils.showErrorToast(this);
			e.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {
		// Every registered activity is finished before the default back handling runs.
		MyApplication.getInstance().finishAll();
		super.onBackPressed();
	}
}
