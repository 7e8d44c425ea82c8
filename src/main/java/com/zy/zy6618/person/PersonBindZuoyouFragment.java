/*
 * Links a third-party identity to an existing account. The user enters a phone number and
 * password, and setUserThirdBind is called with the shared thirdUserInfo's open id. On success the
 * fragment logs in with the same credentials. A good login reply sets GlobalConfig, saves the
 * profile to SharedPreferences and calls the host's onLoginSuccess. The bind and login requests
 * use separate handler fields, and the login is started only from a successful bind reply.
 */
package com.zy.zy6618.person;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.zy.ui.R;
import com.zy.zy6618.widget.BaseFragment;
import com.zy.utils.ApiRequest;
import com.zy.utils.AppUtils;
import com.zy.utils.CommonUtils;
import com.zy.ui.GlobalConfig;

import java.net.URLDecoder;

import org.json.JSONObject;

public class PersonBindZuoyouFragment extends BaseFragment implements OnClickListener {

	private EditText userEdit;
	private EditText pwdEdit;
	private LoginCallback callback;
	/**
	 * Static and package-private, so one value is shared by every instance, and newInstance
	 * replaces it.
	 */
	static PersonBindZuoYouActivity.ThirdUserInfo thirdUserInfo;
	
	@SuppressLint("HandlerLeak")
	Handler bindHandler = new PersonBindZuoyouResultHandler(this);
	@SuppressLint("HandlerLeak")
	Handler loginHandler = new PersonBindZuoyouStatusHandler(this);
	
	/**
	 * Implemented by the host. It is called only after the login that follows a successful bind
	 * has been saved.
	 */
	public interface LoginCallback {
		public void onLoginSuccess();
	}
	
	public static PersonBindZuoyouFragment newInstance(PersonBindZuoYouActivity.ThirdUserInfo userInfo) {
		PersonBindZuoyouFragment fragment = new PersonBindZuoyouFragment();
		thirdUserInfo = userInfo;
		return fragment;
	}
	
	@Override
	public void onAttach(Activity context) {
		// If the host does not implement LoginCallback, the cast failure is caught and callback is
		// left unset.
		try {
			callback = (LoginCallback)context;
		} catch (Exception e) {
		}
		super.onAttach(context);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_bind_zuoyou_login, null);
		userEdit = (EditText)rootView.findViewById(R.id.etEnterUser);
		pwdEdit = (EditText)rootView.findViewById(R.id.etEnterPwd);
		rootView.findViewById(R.id.btnLogin).setOnClickListener(this);
		return rootView;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnLogin:
			// The user field must look like a phone number and is checked before the password.
			// Only the first failure is shown.
			if (!isPhoneValid(userEdit)) {
				CommonUtils.showToast(getActivity(),getResources().getString(R.string.register_num_error));
			} else if (!isPasswordValid(pwdEdit)) {
				CommonUtils.showToast(getActivity(), getString(R.string.register_edit_hint_pwd));
			} else {
				submitThirdBind();
			}
			break;
		default:
			break;
		}
	}
	
	private void submitThirdBind() {
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("thirdId", thirdUserInfo.getOpenId());
			// Unlike the register call in the other fragment, the bind sends the triple-encrypted
			// password, the same form used for login.
			jsonObj.put("type", "0");
			jsonObj.put("userId", userEdit.getText().toString().trim());
			jsonObj.put("userPwd", AppUtils.encrypt(AppUtils.encrypt(AppUtils.encrypt
					(pwdEdit.getText().toString().trim()))));
		} catch (Exception e) {
		}
		new ApiRequest(bindHandler).request(getActivity(), true,
				"https://service.example/api.aspx", "setUserThirdBind",jsonObj.toString());
	}

	final void onBindResponse(String json) {
		String status = "0";
		String statusMsg = "";
		try {
			JSONObject mResults = new JSONObject(json);
			if (mResults.has("status"))
				status = mResults.getString("status");
			if (mResults.has("statusMsg"))
				statusMsg = mResults.getString("statusMsg");
			// Only status "1" goes on to the login. Otherwise the server message is shown, cut to
			// 255 characters.
			if (status.equals("1")) {
				CommonUtils.showToast(getActivity(), getString(R.string.bind_zuoyou_login_success));
				loginAfterBind();
			}else {
				statusMsg = statusMsg.substring(0, Math.min(255, statusMsg.length()));
				Toast.makeText(getActivity(), getString(R.string.Error_Plugin_Err)
						+ statusMsg, Toast.LENGTH_LONG).show();
			}
		} catch (Exception e) {
			AppUtils.handleDataError(getActivity());
			e.printStackTrace();
		}
	}

	private void loginAfterBind() {
		JSONObject jsonObj = new JSONObject();
		try {
			// Reads the fields' current text, so the login uses the credentials just bound.
			jsonObj.put("userId", userEdit.getText().toString().trim());
			jsonObj.put("userPwd", AppUtils.encrypt(AppUtils.encrypt(AppUtils.encrypt(pwdEdit.getText().toString().trim()))));
		} catch (Exception e) {
		}
		new ApiRequest(loginHandler).request(getActivity(), true, 
				"https://service.example/api.aspx", "getUserLogin", jsonObj.toString());
	}
	
	protected void onLoginResponse(String json) {
		String status = "0";
		String statusMsg = "";
		try {
			JSONObject mResults = new JSONObject(json);
			if (mResults.has("status"))
				status = mResults.getString("status");
			if (mResults.has("statusMsg"))
				statusMsg = mResults.getString("statusMsg");
			if (status.equals("1")) {
				// An empty returnData string leaves the screen as it is, and a missing key throws
				// into the catch.
				if (mResults.getString("returnData").length() > 0) {
					JSONObject mObj = mResults.getJSONObject("returnData");
					GlobalConfig.loggedIn = true;
					// userId is the trimmed phone entered and userPwd the triple-encrypted
					// password, the same values sent in the login request.
					GlobalConfig.userId = userEdit.getText().toString().trim();
					GlobalConfig.userPwd = AppUtils.encrypt(AppUtils.encrypt(AppUtils.encrypt
							(pwdEdit.getText().toString().trim())));
					
					SharedPreferences sharedPreferences = getActivity().
							getSharedPreferences("pref_file_name", Activity.MODE_PRIVATE);
					SharedPreferences.Editor editor = sharedPreferences.edit();
					// nick, image and mobile arrive URL-encoded and are decoded as UTF-8 before
					// saving.
					editor.putString("displayName", 
							URLDecoder.decode(mObj.getString("nick"), "UTF-8"));
					editor.putString("user", GlobalConfig.userId);
					editor.putString("pwd", GlobalConfig.userPwd);
					editor.putBoolean("loginok", GlobalConfig.loggedIn);
					editor.putString("image", 
							URLDecoder.decode(mObj.getString("image"), "UTF-8"));
					editor.putString("phone", 
							URLDecoder.decode(mObj.getString("mobile"), "UTF-8"));
					// Saved before the callback, because the host finishes right away.
					editor.commit();
					callback.onLoginSuccess();
				}
			}else {
				// Toasts only while the fragment is attached, because getString needs its host.
				if(isAdded()){
					statusMsg = statusMsg.substring(0, Math.min(255, statusMsg.length()));
					Toast.makeText(getActivity(), getString(R.string.Error_Plugin_Err)
							+ statusMsg, Toast.LENGTH_LONG).show();
				}
			}
		} catch (Exception e) {
			if(isAdded()){
				AppUtils.handleDataError(getActivity());
			}
			e.printStackTrace();
		}
	}

	/**
	 * Accepts 6 to 18 characters after trim, so a 19-character password fails.
	 */
	private boolean isPasswordValid(EditText editText) {
		String password = editText.getText().toString().trim();
		return password.length() >= 6 && password.length() <= 18;
	}
	
	/**
	 * Requires 11 characters with "1" first. An empty field fails on length before charAt runs.
	 */
	private boolean isPhoneValid(EditText editText) {
		String phone = editText.getText().toString().trim();
		return phone.length() == 11 && "1".equals(String.valueOf(phone.charAt(0)));
	}
	
}
