/*
 * Registers an account from the entered name, login password and pay password, and binds it to the
 * current user: the stored user id and password go along in the setRegisterAnhuitong request.
 * Validation stops at the first failing rule and shows its toast. On status "1" the account name
 * is returned to the caller as the bindAccount extra with RESULT_OK.
 */
package com.zy.zy6618.person;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zy.ui.GlobalConfig;
import com.zy.ui.R;
import com.zy.utils.ApiRequest;
import com.zy.utils.AppUtils;
import com.zy.utils.CommonUtils;

import org.json.JSONObject;

/**
 * 注册安徽通账户（注册后绑定到当前用户）
 */
public class PersonRegisterAnhuitongActivity extends Activity implements OnClickListener {

	private EditText accountEdit;
	private EditText pwdEdit;
	private EditText pwdAgainEdit;
	private EditText payPwdEdit;
	private EditText payPwdAgainEdit;

	/**
	 * Built around this activity and handed to the ApiRequest in submitRegister.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new RegisterAnhuitongHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_person_register_anhuitong);

		((TextView) findViewById(R.id.txtTitle)).setText(R.string.title_person_register_anhuitong);
		findViewById(R.id.btnTitleBack).setVisibility(View.VISIBLE);
		findViewById(R.id.btnTitleBack).setOnClickListener(this);
		accountEdit = (EditText) findViewById(R.id.etEnterAnhuitongAccount);
		pwdEdit = (EditText) findViewById(R.id.etEnterAnhuitongPwd);
		pwdAgainEdit = (EditText) findViewById(R.id.etEnterAnhuitongPwdAgain);
		payPwdEdit = (EditText) findViewById(R.id.etEnterAnhuitongPayPwd);
		payPwdAgainEdit = (EditText) findViewById(R.id.etEnterAnhuitongPayPwdAgain);
		findViewById(R.id.btnRegister).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnTitleBack:
			finish();
			break;
		case R.id.btnRegister:
			String pwd = pwdEdit.getText().toString().trim();
			String payPwd = payPwdEdit.getText().toString().trim();
			// Checks run in order: account, then the login password's emptiness, length and
			// confirmation, then the same three for the pay password. Only the first problem is
			// reported.
			if (accountEdit.getText().toString().trim().equals("")) {
				CommonUtils.showToast(this, getString(R.string.Person_register_anhuitong_account_error));
			} else if (pwd.equals("")) {
				CommonUtils.showToast(this, getString(R.string.Person_register_anhuitong_pwd_error));
			} else if (pwd.length() < 6 || pwd.length() > 18) {
				CommonUtils.showToast(this, getString(R.string.Person_register_anhuitong_pwd_error1));
			} else if (!pwd.equals(pwdAgainEdit.getText().toString().trim())) {
				CommonUtils.showToast(this, getString(R.string.Person_register_anhuitong_pwd_again_error));
			} else if (payPwd.equals("")) {
				CommonUtils.showToast(this, getString(R.string.Person_register_anhuitong_pay_pwd_error));
			} else if (payPwd.length() < 6 || payPwd.length() > 18) {
				CommonUtils.showToast(this, getString(R.string.Person_register_anhuitong_pay_pwd_error1));
			} else if (!payPwd.equals(payPwdAgainEdit.getText().toString().trim())) {
				CommonUtils.showToast(this, getString(R.string.Person_register_anhuitong_pay_pwd_again_error));
			} else {
				submitRegister(pwd, payPwd);
			}
			break;
		default:
			break;
		}
	}

	private void submitRegister(String pwd, String payPwd) {
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("userId", GlobalConfig.userId);
			jsonObj.put("userPwd", GlobalConfig.userPwd);
			jsonObj.put("userName", accountEdit.getText().toString().trim());
			// Each password is sent as AppUtils.md5 applied three times in a row, that is md5 of
			// md5 of md5 of the trimmed text.
			jsonObj.put("pwdLogin", AppUtils.md5(AppUtils.md5(AppUtils.md5(pwd))));
			jsonObj.put("pwdPay", AppUtils.md5(AppUtils.md5(AppUtils.md5(payPwd))));
		} catch (Exception e) {
		}
		new ApiRequest(handler).request(this, true, "https://service.example/api.aspx", "setRegisterAnhuitong", jsonObj.toString());
	}

	/**
	 * Parses the reply. Without a status key it stays "0" and counts as failure. Parse errors go
	 * to AppUtils.handleDataError rather than to the error toast the other screens show.
	 */
	final void handleBindResponse(String json) {
		String status = "0";
		String statusMsg = "";
		try {
			JSONObject mResults = new JSONObject(json);
			if (mResults.has("status"))
				status = mResults.getString("status");
			if (mResults.has("statusMsg"))
				statusMsg = mResults.getString("statusMsg");
			if (status.equals("1")) {
				CommonUtils.showToast(this, getString(R.string.Person_register_anhuitong_success));
				Intent intent = new Intent();
				// Read from the field again at reply time, so it is whatever the field holds then.
				intent.putExtra("bindAccount", accountEdit.getText().toString().trim());
				setResult(RESULT_OK, intent);
				finish();
			} else {
				// A message longer than 255 characters is cut to its first 255 before it is shown.
				statusMsg = statusMsg.substring(0, Math.min(255, statusMsg.length()));
				Toast.makeText(this, getString(R.string.Error_Plugin_Err) + statusMsg, Toast.LENGTH_LONG).show();
			}
		} catch (Exception e) {
			AppUtils.handleDataError(this);
			e.printStackTrace();
		}
	}
}
