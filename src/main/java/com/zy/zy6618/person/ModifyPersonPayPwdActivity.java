/*
 * Lets the user change the pay password. onClick runs validateInput on the three fields. Only if
 * it passes does submitPayPwd send userId, the stored GlobalConfig.userPwd, the old password
 * hashed three times with md5 and the new one hashed once. The raw reply goes to handleResponse
 * through the static onResponse. On status "1" it shows a success message and closes the screen;
 * otherwise it shows the server's message.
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

import com.zy.utils.ApiRequest;
import com.zy.utils.AppUtils;
import com.zy.utils.CommonUtils;
import com.zy.ui.GlobalConfig;
import com.zy.ui.R;

import org.json.JSONObject;

public class ModifyPersonPayPwdActivity extends Activity implements
		View.OnClickListener {

	/** 输入旧密码控件 */
	private EditText oldPwdEdit;
	/** 输入新密码控件 */
	private EditText newPwdEdit;
	/** 输入新密码(再次)控件 */
	private EditText newPwdAgainEdit;

	/**
	 * handler is the one passed to ApiRequest in submitPayPwd.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new ModifyPayPwdHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_person_cash_pwd);
		initViews();
	}

	/** 初始化控件及变量 */
	private void initViews() {
		// 设置标题
		((TextView) findViewById(R.id.txtTitle)).setText(getResources()
				.getString(R.string.title_person_modify_pay_pwd));

		// 返回事件
		findViewById(R.id.btnTitleBack).setOnClickListener(this);
		findViewById(R.id.btnTitleBack).setVisibility(View.VISIBLE);

		// 取得文本框控件句柄
		oldPwdEdit = (EditText) findViewById(R.id.etEnterOldPwd);
		newPwdEdit = (EditText) findViewById(R.id.etEnterNewPwd);
		newPwdAgainEdit = (EditText) findViewById(R.id.etEnterNewPwdAgain);

		// 提交按钮点击事件
		findViewById(R.id.btnSubmit).setOnClickListener(this);
	}

	/** 控件点击事件 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 标题返回事件
		case R.id.btnTitleBack:
			finish();
			break;
		// 修改资金密码按钮事件
		case R.id.btnSubmit:
			// 输入项验证
			if (validateInput()) {
				// Nothing is sent when validation fails, because validateInput has already shown
				// the reason.
				submitPayPwd();
			}
			break;
		default:
			break;
		}
	}
	
	/** 提交修改资金密码请求 */
	private void submitPayPwd(){
		JSONObject jsObj = new JSONObject();
		try {
			jsObj.put("userId",GlobalConfig.userId);
			jsObj.put("userPwd",GlobalConfig.userPwd);
			// Both passwords are trimmed before hashing, matching the trimmed checks in
			// validateInput, so surrounding spaces never reach the server.
			jsObj.put("oldPwd",AppUtils.md5(AppUtils.md5(AppUtils.md5(oldPwdEdit.getText().toString().trim()))));
			jsObj.put("newPwd",AppUtils.md5(newPwdEdit.getText().toString().trim()));
		}
		catch (Exception e) {
		}
		// The body is the JSON text of jsObj, sent under the method name setUserModiPayPwd; the
		// reply is parsed by handleResponse.
		new ApiRequest(handler).request(this,true,"https://app2.shop.example/api.aspx","setUserModiPayPwd", jsObj.toString());
	}

	/** 供处理器转交应答数据 */
	static void onResponse(ModifyPersonPayPwdActivity activity, String response) {
		// Static entry so code that holds only an activity reference can pass the raw reply text
		// on.
		activity.handleResponse(response);
	}
	
	/** 解析获取到的应答数据 */
	void handleResponse(String response){
		// status defaults to "0", so a reply with no status key is treated as a failure.
		String status="0";
		String errInfor="";		
		try{
			JSONObject jsObj=new JSONObject(response);
			if(jsObj.has("status"))
				status=jsObj.getString("status");
			if(jsObj.has("statusMsg"))
				errInfor=jsObj.getString("statusMsg");
			// Only the text "1" counts as success; getString also turns a numeric 1 into "1", so
			// that matches too.
			if (status.equals("1")) {
				CommonUtils.showMessage(this, getResources()
						.getString(R.string.person_modify_info_success));
				//返回上一级界面                             
				setResult(RESULT_OK);                         
				finish();
			}
			else{
				// The server message is capped at 255 characters. A 300-character statusMsg keeps
				// its first 255, a 20-character one stays whole, and a missing one leaves only the
				// prefix.
				errInfor = getString(R.string.Error_Plugin_Err)
	                + errInfor.substring(0,Math.min(255, errInfor.length()));
				Toast.makeText(this, errInfor, Toast.LENGTH_LONG).show();
			}
		}
		catch(Exception ex){
			// Reached when the reply does not parse as JSON or a key cannot be read; only the
			// generic error toast appears.
			AppUtils.showErrorToast(this);
			ex.printStackTrace();
		}
	}

	/** 验证输入项 */
	private boolean validateInput() {
		// 验证输入
		if (!isValidPwd(oldPwdEdit)) {
			CommonUtils.showMessage(this, getResources().getString(
					R.string.person_enter_old_pwd_error));
			return false;
		}
		if (!isValidPwd(newPwdEdit)) {
			CommonUtils.showMessage(this, getResources().getString(
					R.string.person_enter_new_pwd_error));
			return false;
		}
		if (!isValidPwd(newPwdAgainEdit)) {
			CommonUtils.showMessage(this, getResources().getString(
					R.string.person_enter_new_pwd_again_error));
			return false;
		}
		// 再次验证密码是否相同
		if (!newPwdEdit.getText().toString().trim()
				.equals(newPwdAgainEdit.getText().toString().trim())) {
			CommonUtils.showMessage(this, getResources().getString(
					R.string.person_enter_new_pwd_query_error));
			return false;
		}
		// 判断旧密码与新密码不能相同
		if (newPwdEdit.getText().toString().trim()
				.equals(oldPwdEdit.getText().toString().trim())) {
			CommonUtils.showMessage(this, getResources().getString(
					R.string.person_enter_new_old_error));
			return false;
		}
		return true;
	}

	/** 验证密码位数 */
	private boolean isValidPwd(EditText editText) {
		String val = editText.getText().toString().trim();
		// Both bounds are inclusive after trimming. "12345" (5) fails, "123456" (6) and an
		// 18-character value pass, and 19 characters fail; spaces alone trim to length 0 and fail.
		if (val.length() < 6 || val.length() > 18) {
			return false;
		} else {
			return true;
		}
	}
}
