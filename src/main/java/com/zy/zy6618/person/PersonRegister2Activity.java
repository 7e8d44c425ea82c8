/*
 * Second step of sign-up: takes the phone and SMS code passed from PersonRegister1Activity as the
 * user and captcha extras, checks the nickname and password, and posts all four as
 * setUserRegister. On status "1" it calls MyApplication.finishAll, after both steps added
 * themselves there in onCreate.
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

/**
 * 注册第二步：昵称与登录密码
 */
public class PersonRegister2Activity extends Activity implements View.OnClickListener {

	private EditText aliasInput;
	private EditText pwdInput;
	private EditText confirmPwdInput;

	private String account;
	private String captcha;

	@SuppressLint("HandlerLeak")
	Handler handler = new PersonRegister2Handler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_2);
		MyApplication.getInstance().addActivity(this);
		// Keys match the extras PersonRegister1Activity sends.
		account = getIntent().getStringExtra("user");
		captcha = getIntent().getStringExtra("captcha");

		((TextView) findViewById(R.id.txtTitle)).setText(getResources().getString(R.string.title_person_register));
		findViewById(R.id.btnTitleBack).setVisibility(View.VISIBLE);
		aliasInput = (EditText) findViewById(R.id.etEnterAlias);
		pwdInput = (EditText) findViewById(R.id.etEnterPwd);
		confirmPwdInput = (EditText) findViewById(R.id.etEnterPwdAgain);

		findViewById(R.id.btnTitleBack).setOnClickListener(this);
		findViewById(R.id.btnSubmit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnTitleBack:
			finish();
			break;
		case R.id.btnSubmit:
			String alias = aliasInput.getText().toString().trim();
			String pwd = pwdInput.getText().toString().trim();
			// Lengths count trimmed text: the nickname takes 2 to 20 characters, so "ab" passes
			// and "a" fails; the password takes 6 to 18, so "abcdef" passes.
			if (alias.length() < 2 || alias.length() > 20) {
				CommonUtils.showToast(this, getResources().getString(R.string.register_alais_error));
			} else if (pwd.length() < 6 || pwd.length() > 18) {
				CommonUtils.showToast(this, getResources().getString(R.string.register_pwd_error));
			} else if (!confirmPwdInput.getText().toString().trim().equals(pwd)) {
				CommonUtils.showToast(this, getResources().getString(R.string.register_pwd_confirm_error));
			} else {
				submitRegister(alias, pwd);
			}
			break;
		default:
			break;
		}
	}

	private void submitRegister(String alias, String pwd) {
		JSONObject dataJson = new JSONObject();
		try {
			dataJson.put("mobile", account);
			dataJson.put("captcha", captcha);
			dataJson.put("nick", alias);
			// The password is sent only after AppUtils.encrypt; the nickname and phone go as
			// entered.
			dataJson.put("password", AppUtils.encrypt(pwd));
		} catch (Exception e) {
		}
		new ApiRequest(handler).send(this, true, "https://api.example/api.aspx", "setUserRegister", dataJson.toString());
	}

	/**
	 * Parses the reply. A missing status stays "0" and is treated as failure, and non-JSON text
	 * ends in the generic error toast.
	 */
	final void handleRegisterResponse(String jsonStr) {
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
				CommonUtils.showToast(this, getResources().getString(R.string.register_suceess));
				// Closes the activities registered with MyApplication, which include both register
				// screens, instead of finishing only this one.
				MyApplication.getInstance().finishAll();
			} else {
				// Appends at most 255 characters of the server message to the error text.
				Toast.makeText(this, getString(R.string.Error_Plugin_Err) + statusMsg.substring(0, Math.min(255, statusMsg.length())), Toast.LENGTH_LONG).show();
			}
		} catch (Exception e) {
			AppUtils.showErrorToast(this);
			e.printStackTrace();
		}
	}
}
