/*
 * Login screen with two paths that end the same way: both fill the static GlobalConfig fields and
 * the "pref_file_name" preferences (user, pwd, loginok, displayName, image, …), then finish with
 * RESULT_OK. The password path checks the inputs in onClick, and doLogin posts "getUserLogin" with
 * loginHandler. The QQ path starts in qqLogin; QQLoginListener keeps the returned openid in openId
 * and in preferences, and thirdLogin posts "getUserThirdLogin" with thirdLoginHandler. A failed
 * third-party reply opens PersonBindZuoYouActivity, and only its RESULT_OK, seen in
 * onActivityResult, closes this screen.
 */
package com.zy.zy6618.person;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.connect.a_2;
import com.zy.utils.ApiRequest;
import com.zy.utils.AppUtils;
import com.zy.utils.CommonUtils;
import com.zy.ui.R;
import com.zy.ui.GlobalConfig;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class PersonLoginActivity extends Activity implements View.OnClickListener {
	
	private EditText userNameEdit;
	private EditText pwdEdit;
	/**
	 * Set to false in onResume and true in onPause; thirdLogin checks it so no third-party request
	 * is sent while the screen is not in the foreground.
	 */
	private boolean isPaused = false;
	
	@SuppressLint("HandlerLeak")
	Handler loginHandler = new LoginResponseHandler(this);
	 protected void onLoginResponse(String response) {
	    	// Defaults to "0", so a reply with no "status" key takes the error branch below.
	    	String status ="0";
			String statusMsg = "";
			try {
				JSONObject responseJSON = new JSONObject(response);
				if (responseJSON.has("status")) {
					status = responseJSON.getString("status");
				}
				if (responseJSON.has("statusMsg")) {
					statusMsg = responseJSON.getString("statusMsg");
				}
				// Only "1" counts as success; a "1" whose returnData is empty does nothing at all:
				// no toast, and the screen stays open.
				if (status.equals("1")) { // 成功
					if(responseJSON.getString("returnData").length()>0){
						JSONObject resData = responseJSON.getJSONObject("returnData");
						GlobalConfig.loggedIn=true;
						GlobalConfig.userId = userNameEdit.getText().toString().trim();
						// Stores the trimmed input passed through AppUtils.encrypt three times,
						// the same form doLogin sends, so the saved "pwd" matches what the server
						// checked.
						GlobalConfig.userPwd = AppUtils.encrypt(AppUtils.encrypt(AppUtils.encrypt(pwdEdit.getText().toString().trim())));
						SharedPreferences settings = getSharedPreferences("pref_file_name",MODE_PRIVATE);
						SharedPreferences.Editor editor = settings.edit();
						editor.putString("displayName", java.net.URLDecoder.decode(resData.getString("nick"),"UTF-8"));
						editor.putString("user", GlobalConfig.userId);
						editor.putString("pwd", GlobalConfig.userPwd);
						editor.putBoolean("loginok", GlobalConfig.loggedIn);
						editor.putString("image", java.net.URLDecoder.decode(resData.getString("image"), "UTF-8"));
						editor.putString("phone", java.net.URLDecoder.decode(resData.getString("mobile"), "UTF-8"));
						// commit writes synchronously, so the values are on disk before finish
						// hands control back to the caller.
						editor.commit();
						CommonUtils.showToast(this,getString(R.string.login_success));
						setResult(RESULT_OK);
					    finish();
					    overridePendingTransition(0, R.anim.slide_right_out);
					}
				}else{
					// Shows at most the first 255 characters of statusMsg; a 300-character message
					// is cut to 255, and a 40-character one is shown whole.
					Toast.makeText(this, getString(R.string.Error_Plugin_Err) + statusMsg.substring(0, Math.min(255, statusMsg.length())),
							Toast.LENGTH_LONG).show();
				}
			} catch (Exception e) {
				// Bad JSON, a missing returnData key or a failed URL decode all end here instead
				// of reaching the success path's toast.
				AppUtils.handleError(this);
				e.printStackTrace();
			}
	   }
	 	    
    //第三方登陆 
    @SuppressLint("HandlerLeak")
	Handler thirdLoginHandler = new LoginInfoHandler(this);
    final void onThirdLoginResponse(String response) {
    	String status ="0";
		try {
			JSONObject responseJSON = new JSONObject(response);
			if (responseJSON.has("status")) {
				status = responseJSON.getString("status");
			}
			if (status.equals("1")) { // 成功
				if(responseJSON.getString("returnData").length()>0){
					JSONObject resData = responseJSON.getJSONObject("returnData");
					SharedPreferences settings = getSharedPreferences("pref_file_name",MODE_PRIVATE);
					SharedPreferences.Editor editor = settings.edit();	
					// Unlike the password path, userId and userPwd come from the server reply and
					// are only URL-decoded, not passed through AppUtils.encrypt.
					GlobalConfig.userId=java.net.URLDecoder.decode(resData.getString("userId"), "UTF-8");
					GlobalConfig.userPwd=java.net.URLDecoder.decode(resData.getString("userPwd"), "UTF-8");
					GlobalConfig.loggedIn=true;
					editor.putString("user", GlobalConfig.userId);
					editor.putString("pwd", GlobalConfig.userPwd);
					editor.putBoolean("loginok", GlobalConfig.loggedIn);
					editor.putString("pwd", java.net.URLDecoder.decode(resData.getString("userPwd"), "UTF-8"));
					editor.putString("displayName", java.net.URLDecoder.decode(resData.getString("nick"), "UTF-8"));
					editor.putString("image",java.net.URLDecoder.decode(resData.getString("image"), "UTF-8"));
					editor.putString("lever", java.net.URLDecoder.decode(resData.getString("level"), "UTF-8"));
					editor.putString("money", java.net.URLDecoder.decode(resData.getString("money"), "UTF-8"));
					editor.putString("score", java.net.URLDecoder.decode(resData.getString("score"), "UTF-8"));
						editor.commit();
						CommonUtils.showToast(this,getResources().getString(R.string.login_success));
						setResult(RESULT_OK);
					    finish();
					    overridePendingTransition(0, R.anim.slide_right_out);
				}
			}else{
				// Any status other than "1", including a missing one, opens the bind screen with
				// the QQ openId, nick and image; its RESULT_OK returns under
				// REQUEST_CODE_REGISTER.
				CommonUtils.openActivityForResult(this,PersonBindZuoYouActivity.class, REQUEST_CODE_REGISTER,
						new BasicNameValuePair[]{
						new BasicNameValuePair("QQOpenId", openId),
						new BasicNameValuePair("QQNick", qqNick),
						new BasicNameValuePair("QQImage", qqImage)});
			}
		} catch (Exception e) {
			AppUtils.handleError(this);
			e.printStackTrace();
		}
    }
    
    /**
     * Request code for the bind screen; onActivityResult acts only on this code.
     */
    private static final int REQUEST_CODE_REGISTER = 100;
    
    String qqNick;
    String qqImage;
	private static final String SCOPE = "all";
	private com.tencent.tauth.c qqAuthClient;
	/**
	 * Filled by QQLoginListener from the auth reply, or loaded from preferences by thirdLogin when
	 * still null.
	 */
	private String openId;
	/**
	 * Static, and reassigned on every onCreate.
	 */
	private static com.tencent.connect.b.i tencent;
	private static String appId;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_person_login);
		initViews();
		bindListeners();
		// appId must be set first, since both factory calls below take it.
		appId="YOUR_QQ_APP_ID";
		tencent=com.tencent.connect.b.i.a(appId, this);
		qqAuthClient=com.tencent.tauth.c.a(appId, PersonLoginActivity.this);
	}
	
	@Override
    protected void onResume() {
        super.onResume();
        // Prefills a known user id and moves focus to the password field, so a returning user only
        // types the password.
        if(!GlobalConfig.userId.equals("")) {
        	userNameEdit.setText(GlobalConfig.userId);
        	pwdEdit.setFocusable(true);  
        	pwdEdit.setFocusableInTouchMode(true);  
        	pwdEdit.requestFocus();
        }
        isPaused = false;
    }
	
	@Override
    protected void onPause() {
        super.onPause();
        isPaused = true;
    }
	
	private void initViews()
	{
		((TextView)findViewById(R.id.txtTitle)).setText(getResources().getString(R.string.title_person_login));
		findViewById(R.id.btnTitleBack).setVisibility(View.VISIBLE);
		userNameEdit=(EditText)findViewById(R.id.etEnterUser);
		pwdEdit=(EditText)findViewById(R.id.etEnterPwd);
	}
	
	private void bindListeners()
	{
		findViewById(R.id.btnTitleBack).setOnClickListener(this);
		findViewById(R.id.tvRegister).setOnClickListener(this);		
		findViewById(R.id.btnLogin).setOnClickListener(this);
		findViewById(R.id.tvForgetPwd).setOnClickListener(this);
		
		findViewById(R.id.layoutQQlogin).setOnClickListener(this);
		
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
		case R.id.btnTitleBack:
			if(GlobalConfig.loggedIn){
				setResult(RESULT_OK);
				
			}
			finish();
			overridePendingTransition(0, R.anim.slide_right_out);
			break;
		case R.id.tvForgetPwd:
			CommonUtils.openActivity(this,PersonForgetPwd1Activity.class);
			break;
		case R.id.btnLogin:
			
			// The user name is checked before the password; the first failing check shows its
			// toast and stops, so doLogin runs only when both pass.
			if(!isUserNameValid())
			{
				CommonUtils.showToast(this,getResources().getString(R.string.login_check_user_error));
				return;
			}
			if(!isPwdValid())
			{
				CommonUtils.showToast(this,getResources().getString(R.string.login_check_pwd_error));
				return;
			}
			doLogin();
			break;
		case R.id.tvRegister:
			CommonUtils.openActivity(this,PersonRegister1Activity.class);
			break;
			
		case R.id.layoutQQlogin://QQ登录
			qqLogin();
			break;
		}
	}
	
	/**
	 * Accepts exactly 11 characters starting with '1': "13800000000" passes, while "23800000000"
	 * or a 10-digit "1380000000" fail.
	 */
	private boolean isUserNameValid() {
		String name = userNameEdit.getText().toString().trim();
		return name.length() == 11&&"1".equals(String.valueOf(name.charAt(0)));
	}
	
	/**
	 * Sends the trimmed user id and the thrice-encrypted password as a JSON string under action
	 * "getUserLogin".
	 */
	private void doLogin()
	{
		JSONObject param = new JSONObject();
		try {
			param.put("userId", userNameEdit.getText().toString().trim());
			param.put("userPwd", AppUtils.encrypt(AppUtils.encrypt(AppUtils.encrypt(pwdEdit.getText().toString().trim()))));
		} catch (Exception e) {
			
		}
		
		new ApiRequest(loginHandler).sendRequest(PersonLoginActivity.this, true, "https://app2.shop.example/api.aspx",
				"getUserLogin", param.toString());
	}
	
	/**
	 * The trimmed length must be 6 to 18 inclusive: "12345" (5) fails, "123456" (6) passes.
	 */
	private boolean isPwdValid() {
		int l = pwdEdit.getText().toString().trim().length();
		return l >= 6 && l <= 18;
	}
	
	
	/**
	 * Listener with three callbacks: a(Object) takes the auth reply, a(error) appends error.c to a
	 * failure toast, and a() shows the cancel toast.
	 */
	class QQLoginListener implements com.tencent.tauth.b
	{
		
		@Override
		public void a(Object response) {
			JSONObject obj= (JSONObject)response;
			try {
				// The openid is kept in the field and saved under "edit_openid_qq", where
				// thirdLogin looks it up if the field is null.
				openId = obj.getString("openid");
				// save openid，下次登陆时使用。
				getSharedPreferences("pref_file_name",MODE_PRIVATE).edit()
						.putString("edit_openid_qq", openId).commit();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Runs even if reading "openid" failed above; its body here is empty.
			onCompleteData((JSONObject)response);
		}

		protected void onCompleteData(JSONObject obj) {
			
		}

		@Override
		public void a(com.tencent.tauth.d error) {
			CommonUtils.showToast(PersonLoginActivity.this,getString(R.string.login_other_account_qq_error) + error.c);
			
		}
		@Override
		public void a() {
			CommonUtils.showToast(PersonLoginActivity.this,PersonLoginActivity.this.getString(R.string.login_other_account_qq_cancle));
		}
		 
	}
	
	/**
	 * Posts "getUserThirdLogin" with the openId and type "0"; the reply goes to
	 * onThirdLoginResponse's handler.
	 */
	final void thirdLogin() {
		if (isPaused) {
			return;
		}
		JSONObject param = new JSONObject();
		// Falls back to the saved openid, or "" when none was ever saved.
		if (openId==null) {
			openId = this.getSharedPreferences("pref_file_name",
					MODE_PRIVATE).getString("edit_openid_qq", "");
		}
		try {
			param.put("thirdId", openId);
			param.put("type", "0");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		new ApiRequest(thirdLoginHandler).sendRequest(PersonLoginActivity.this, true, "https://app2.shop.example/api.aspx",
				"getUserThirdLogin", param.toString());
	
	}
	
	 /**
	  * When tencent.b() returns false, a QqUserInfoCallback is passed to qqAuthClient.a with
	  * SCOPE; otherwise qqLoginWithToken runs.
	  */
	 private void qqLogin() {
		//如果session为空，进行登录操作。
		if (!tencent.b()) {
			QqUserInfoCallback listener = new QqUserInfoCallback(this,this);
			qqAuthClient.a(this, SCOPE, listener);
			} else {
				qqLoginWithToken();
			}
	}
	 
	 
	 final void qqLoginWithToken() {
		// Does nothing unless tencent exists and tencent.b() returns true.
		if (tencent == null || !tencent.b()) {
			return;
		}
		QqLoginListener listener = new QqLoginListener(this);
		a_2 mUserInfo =new a_2(this,
		tencent.a());
		mUserInfo.a(listener);
	}
	 
	 @Override
	 protected void onActivityResult(int requestCode, int resultCode,
				Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			// Only a RESULT_OK under REQUEST_CODE_REGISTER closes this screen, passing RESULT_OK
			// on; other results leave it open.
			if (resultCode == RESULT_OK) {
				switch (requestCode) {
				case REQUEST_CODE_REGISTER:
					setResult(RESULT_OK);
					finish();
					break;
				}
			}
		}

	@Override
	public void onBackPressed() {
		// Reports RESULT_OK whenever GlobalConfig.loggedIn is set, even if the login happened
		// elsewhere; the title back button does the same.
		if(GlobalConfig.loggedIn){
			setResult(RESULT_OK);	
		}
		super.onBackPressed();
		overridePendingTransition(0, R.anim.slide_right_out);
	}

}
