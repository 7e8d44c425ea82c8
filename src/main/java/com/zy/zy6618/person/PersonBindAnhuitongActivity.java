/*
 * Binds an account, entered by name and password, to the user held in GlobalConfig. The screen
 * checks that neither field is blank, then posts both to the setBindAnhuitong API together with
 * GlobalConfig.userId and userPwd, giving ApiRequest the handler field. onBindResponse reads the
 * reply's status. On "1" the activity returns RESULT_OK with the account name in the "bindAccount"
 * extra and closes; otherwise it shows the server message. The account field is read again when
 * the reply is handled, so the returned name is whatever the field holds then.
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

import com.zy.ui.R;
import com.zy.utils.ApiRequest;
import com.zy.utils.AppUtils;
import com.zy.utils.CommonUtils;
import com.zy.ui.GlobalConfig;

import org.json.JSONObject;

public class PersonBindAnhuitongActivity extends Activity implements OnClickListener {

	private EditText accountEdit;
	private EditText pwdEdit;
	
	/**
	 * Built with a reference to this activity and handed to the ApiRequest in attemptBind.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new PersonBindAnhuitongHandler(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_person_bind_anhuitong);
		
		initViews();
	}
	
	private void initViews() {
		TextView title = (TextView)findViewById(R.id.txtTitle);
		title.setText(R.string.title_person_bind_anhuitong);
		findViewById(R.id.btnTitleBack).setVisibility(View.VISIBLE);
		findViewById(R.id.btnTitleBack).setOnClickListener(this);
		
		accountEdit = (EditText)findViewById(R.id.etEnterUser);
		pwdEdit = (EditText)findViewById(R.id.etEnterPwd);
		
		findViewById(R.id.btnBind).setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnTitleBack:
			finish();
			break;
		case R.id.btnBind:
			// trim() makes a field of only spaces count as blank. The account is checked before
			// the password, so at most one toast shows per tap.
			if (accountEdit.getText().toString().trim().equals("")) {
				CommonUtils.showToast(this, getString(R.string.Person_pay_anhuitong_account_error));
			} else if (pwdEdit.getText().toString().trim().equals("")) {
				CommonUtils.showToast(this, getString(R.string.Person_pay_anhuitong_pwd_error));
			} else {
				attemptBind();
			}
			break;
		default:
			break;
		}
	}

	private void attemptBind() {
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("userId", GlobalConfig.userId);
			jsonObj.put("userPwd", GlobalConfig.userPwd);
			jsonObj.put("userName", accountEdit.getText().toString().trim());
			// The password goes through AppUtils.encrypt three times, the same form the fragments
			// in this package store in GlobalConfig.userPwd after login.
			jsonObj.put("pwdLogin", AppUtils.encrypt(AppUtils.encrypt(AppUtils.encrypt(pwdEdit.getText().toString().trim()))));
		} catch (Exception e) {
		}
		new ApiRequest(handler).request(this, true, "https://service.example/api.aspx", "setBindAnhuitong", jsonObj.toString());
	}

	final void onBindResponse(String json) {
		// status defaults to "0", so a reply without a status key is treated as a failure.
		// statusMsg defaults to empty, so the failure toast still has a string to append.
		String status = "0";
		String statusMsg = "";
		try {
			JSONObject mResults = new JSONObject(json);
			if (mResults.has("status"))
				status = mResults.getString("status");
			if (mResults.has("statusMsg"))
				statusMsg = mResults.getString("statusMsg");
			if (status.equals("1")) {
				CommonUtils.showToast(this, this.getString(R.string.Person_pay_anhuitong_success));
				Intent intent = new Intent();
				// Returns the trimmed account name to the caller in the "bindAccount" extra before
				// finish().
				intent.putExtra("bindAccount", accountEdit.getText().toString().trim());
				setResult(RESULT_OK, intent);
				finish();
			}else {
				// Caps the message at 255 characters. A 300-character message keeps its first 255,
				// a 10-character one is unchanged, and an empty one stays empty.
				statusMsg = statusMsg.substring(0, Math.min(255, statusMsg.length()));
				Toast.makeText(this, getString(R.string.Error_Plugin_Err) + statusMsg, Toast.LENGTH_LONG).show();
			}
		} catch (Exception e) {
			// Any parse error, including a reply that is not a JSON object, ends here instead of
			// escaping the method.
			AppUtils.handleDataError(this);
			e.printStackTrace();
		}
	}
}
