/*
 * Lets a third-party user with no existing account register one and link it in a single flow:
 * request an SMS code for the phone, enter the code and a password, register, then log in. Each of
 * the three server calls has its own handler field. Each reply method moves the flow on: a good
 * captcha reply saves the code and starts a 60-second resend lock, a good register reply starts
 * the login, and a good login reply fills GlobalConfig, saves the profile to SharedPreferences and
 * calls the host's onBindSuccess. The third-party identity comes from the static thirdUserInfo set
 * by newInstance.
 */
package com.zy.zy6618.person;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zy.ui.R;
import com.zy.zy6618.widget.BaseFragment;
import com.zy.utils.ApiRequest;
import com.zy.utils.AppUtils;
import com.zy.utils.CommonUtils;
import com.zy.ui.GlobalConfig;

import java.net.URLDecoder;

import org.json.JSONObject;

public class PersonBindNoZuoyouFragment extends BaseFragment implements OnClickListener {

	private EditText phoneEdit;
	private EditText codeEdit;
	private EditText pwdEdit;
	private TextView sendCodeButton;
	/**
	 * Created when a captcha arrives, then cancelled and cleared in onDestroyView.
	 */
	private CaptchaTimer countDownTimer;
	/**
	 * 60 000 ms, the length of the resend lock; onCaptchaResponse pairs it with a 1000 ms tick.
	 */
	private int countdownMillis = 1000*60;
	private BindCallback callback;
	/**
	 * Static, so it is shared by every instance of this fragment, and each newInstance call
	 * replaces it.
	 */
	private static PersonBindZuoYouActivity.ThirdUserInfo thirdUserInfo;
	
	/**
	 * Code returned by getSmsCaptcha. It stays empty until a captcha reply succeeds, so the
	 * register button refuses to submit before a code has been requested.
	 */
	private String captcha = "";
	
	/**
	 * The register, login and captcha requests are each given their own handler below.
	 */
	@SuppressLint("HandlerLeak")
	Handler registerHandler = new PersonBindNoZuoyouResultHandler(this);
	@SuppressLint("HandlerLeak")
	Handler loginHandler = new PersonBindNoZuoyouStatusHandler(this);
	@SuppressLint("HandlerLeak")
	Handler captchaHandler = new PersonBindNoZuoyouInfoHandler(this);
	
	/**
	 * Implemented by the host activity. onBindSuccess is called once the login after registration
	 * has succeeded and its data is saved.
	 */
	public interface BindCallback {
		public void onBindSuccess();
	}
	
	/**
	 * Returns a fresh fragment with no arguments bundle; userInfo is kept only in the static
	 * field.
	 */
	public static PersonBindNoZuoyouFragment newInstance(PersonBindZuoYouActivity.ThirdUserInfo userInfo) {
		PersonBindNoZuoyouFragment fragment = new PersonBindNoZuoyouFragment();
		thirdUserInfo = userInfo;
		return fragment;
	}
	
	@Override
	public void onAttach(Activity context) {
		super.onAttach(context);
		// A host that does not implement BindCallback fails at attach time with a
		// ClassCastException.
		try {
			callback = (BindCallback)context;
		} catch (Exception e) {
			throw new ClassCastException(context.toString() + " must implement backToLogin");
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_person_bind_no_zuoyou, null);
		phoneEdit = (EditText)rootView.findViewById(R.id.etEnterPhone);
		codeEdit = (EditText)rootView.findViewById(R.id.etVerifyCode);
		pwdEdit = (EditText)rootView.findViewById(R.id.etPwd);
		sendCodeButton = (TextView)rootView.findViewById(R.id.btnVerify);
		sendCodeButton.setOnClickListener(this);
		rootView.findViewById(R.id.btnBindRegister).setOnClickListener(this);
		return rootView;
	}
	
	@Override
	public void onDestroyView() {
		// Cancelling here stops onTick and onFinish from writing to sendCodeButton after its view
		// is gone.
		if (countDownTimer != null) {
			countDownTimer.cancel();
			countDownTimer = null;
		}
		super.onDestroyView();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnVerify:
			// A code is requested only for a phone number that passes isPhoneValid.
			if (isPhoneValid(phoneEdit)) {
				requestSmsCaptcha();
			} else {
				CommonUtils.showToast(getActivity(),getResources().getString(R.string.forget_pwd_enter_phone_error));
			}
			break;
		case R.id.btnBindRegister:
			// Checks run in this order: captcha present, code match, password length, phone
			// format. Only the first failure is shown, and the code is compared with the saved
			// captcha before any request is sent.
			if (captcha.equals("")) {
				CommonUtils.showToast(getActivity(), getString(R.string.bind_zuoyou_captha_tip));
			} else if (!captcha.equals(codeEdit.getText().toString().trim())) {
				CommonUtils.showToast(getActivity(),getString(R.string.forget_pwd_enter_code_error2));
			} else if (!isPasswordValid(pwdEdit)) {
				CommonUtils.showToast(getActivity(), getString(R.string.register_edit_hint_pwd));
			} else if (!isPhoneValid(phoneEdit)) {
				CommonUtils.showToast(getActivity(),getResources().getString(R.string.register_num_error));
			} else {
				submitThirdRegister();
			}
			break;
		default:
			break;
		}
	}

	private void submitThirdRegister() {
		JSONObject jsonObj = new JSONObject();
		try {
			// Third-party id, nick and photo come from the shared thirdUserInfo, and type is the
			// literal "0".
			jsonObj.put("thirdId", thirdUserInfo.getOpenId());
			jsonObj.put("nick", thirdUserInfo.getNick());
			jsonObj.put("photo", thirdUserInfo.getImage());
			jsonObj.put("type", "0");
			jsonObj.put("mobile", phoneEdit.getText().toString().trim());
			jsonObj.put("captcha", codeEdit.getText().toString().trim());
			// The register call encrypts the password once, while the login after it sends the
			// triple-encrypted form.
			jsonObj.put("password", AppUtils.encrypt(pwdEdit.getText().toString().trim()));
		} catch (Exception e) {
		}
		new ApiRequest(registerHandler).request(getActivity(), true,
				"https://service.example/api.aspx", "setUserThirdRegister",jsonObj.toString());
	}
	
	final void onRegisterResponse(String json) {
		String status = "0";
		String statusMsg = "";
		try {
			JSONObject mResults = new JSONObject(json);
			if (mResults.has("status"))
				status = mResults.getString("status");
			if (mResults.has("statusMsg"))
				statusMsg = mResults.getString("statusMsg");
			// Only status "1" moves on to the login. A missing status keeps the default "0" and
			// shows the server message, cut to 255 characters.
			if (status.equals("1")) {
				CommonUtils.showToast(getActivity(), getString(R.string.bind_zuoyou_register_success));
				loginAfterRegister();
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

	/**
	 * Logs in with the phone number as userId and the password encrypted three times, the form
	 * also kept in GlobalConfig.userPwd.
	 */
	private void loginAfterRegister() {
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("userId", phoneEdit.getText().toString().trim());
			jsonObj.put("userPwd", AppUtils.encrypt(AppUtils.encrypt(AppUtils.encrypt(pwdEdit.getText().toString().trim()))));
		} catch (Exception e) {
		}
		new ApiRequest(loginHandler).request(getActivity(), true, "https://service.example/api.aspx", "getUserLogin", jsonObj.toString());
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
				// returnData is read as a string first. An empty value does nothing, and a missing
				// key throws into the catch below.
				if (mResults.getString("returnData").length() > 0) {
					JSONObject mObj = mResults.getJSONObject("returnData");
					GlobalConfig.loggedIn = true;
					GlobalConfig.userId = phoneEdit.getText().toString().trim();
					// Stored triple-encrypted, matching what was sent to getUserLogin.
					GlobalConfig.userPwd = AppUtils.encrypt(AppUtils.encrypt(AppUtils.encrypt(pwdEdit.getText().toString().trim())));
					
					SharedPreferences sharedPreferences = getActivity().getSharedPreferences(
							"pref_file_name", Activity.MODE_PRIVATE);
					SharedPreferences.Editor editor = sharedPreferences.edit();
					// Profile fields arrive URL-encoded and are decoded as UTF-8 before saving.
					editor.putString("displayName", URLDecoder.decode(mObj.getString("nick"), "UTF-8"));
					editor.putString("user", GlobalConfig.userId);
					editor.putString("pwd", GlobalConfig.userPwd);
					editor.putBoolean("loginok", GlobalConfig.loggedIn);
					editor.putString("image", URLDecoder.decode(mObj.getString("image"), "UTF-8"));
					editor.putString("phone", URLDecoder.decode(mObj.getString("mobile"), "UTF-8"));
					// commit() writes synchronously, so the saved login is stored before the host
					// finishes.
					editor.commit();
					callback.onBindSuccess();//执行回调，父activity finish(RESULT_OK)
				}
			}else {
				// isAdded() guards getString and getActivity, which need the fragment to still be
				// attached when the reply is handled.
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

	private void requestSmsCaptcha() {
		JSONObject jsonObj = new JSONObject();
		try {
			// The phone is sent exactly as typed, without trim.
			jsonObj.put("mobile", phoneEdit.getText().toString());
		} catch (Exception e) {
		}
		new ApiRequest(captchaHandler).request(getActivity(), true,
				"http://service.example/api.aspx", "getSmsCaptcha",jsonObj.toString());
	}

	protected void onCaptchaResponse(String json) {
		String status = "0";
		String statusMsg = "";
		try {
			JSONObject mResults = new JSONObject(json);
			if (mResults.has("status"))
				status = mResults.getString("status");
			if (mResults.has("statusMsg"))
				statusMsg = mResults.getString("statusMsg");
			if (status.equals("1")) {
				if (mResults.getString("returnData").length() > 0) {
					JSONObject mObj = mResults.getJSONObject("returnData");
					// Saved for the local comparison in onClick, and overwritten by each later
					// successful captcha reply.
					captcha = URLDecoder.decode(mObj.getString("captcha"), "UTF-8");
					CommonUtils.showToast(getActivity(), getResources().getString(R.string.person_get_sms_captcha_success));
					// Starts the 60-second lock with a one-second tick.
					countDownTimer = new CaptchaTimer(countdownMillis, 1000);
					countDownTimer.start();
				}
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

	
	/**
	 * Accepts 6 to 18 characters after trimming: "abc12" (5) fails and "abc123" (6) passes.
	 */
	private boolean isPasswordValid(EditText editText) {
		String password = editText.getText().toString().trim();
		return password.length() >= 6 && password.length() <= 18;
	}
	
	private boolean isPhoneValid(EditText editText) {
		String phone = editText.getText().toString().trim();
		// Requires exactly 11 characters starting with "1", so "13800000000" passes. The length
		// test runs first, so charAt is never reached on an empty string.
		return phone.length() == 11 && "1".equals(String.valueOf(phone.charAt(0)));
	}
	
	/**
	 * Locks sendCodeButton while counting down and unlocks it when done.
	 */
	class CaptchaTimer extends CountDownTimer {
		public CaptchaTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Shows whole seconds left: 45 300 ms remaining becomes 45.
			sendCodeButton.setText(String.format(getResources().getString(
					R.string.register_later_send), (int) millisUntilFinished / 1000));
			// Set on every tick so a new code cannot be requested during the countdown.
			sendCodeButton.setClickable(false);
		}

		@Override
		public void onFinish() {
			sendCodeButton.setText(getResources().getString(
					R.string.register_send_verify_again));
			sendCodeButton.setClickable(true);
		}
	}

}
