/*
 * Changes the phone number bound to the user. Each send button requests an SMS captcha, and
 * captchaHandler routes the reply to handleCaptchaResponse, which stores the decoded code and
 * starts a 60-second countdown on that button. Submit checks the typed codes and the new number,
 * then posts setUserBindMobile. bindHandler routes that reply to handleBindResponse, which saves
 * the number and finishes with RESULT_OK.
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

import com.zy.ui.R;
import com.zy.utils.ApiRequest;
import com.zy.utils.AppUtils;
import com.zy.utils.CommonUtils;
import com.zy.ui.GlobalConfig;

import java.net.URLDecoder;

import org.json.JSONObject;

public class personPayModifyBindPhoneActivity extends Activity implements View.OnClickListener
{
	// 检验码类型:1-老手机号;2-新手机号
	private int captchaTarget =1; 
	/**
	 * This is the number shown and used for the old-number captcha. Empty means none is saved, and
	 * then GlobalConfig.userId is used in its place.
	 */
	private String boundPhone="";
	// 验证码
	private String oldCaptcha;
	/**
	 * Together with oldCaptcha, this stays null until a successful reply for its target arrives,
	 * and validateInput compares the typed text against these.
	 */
	private String newCaptcha;
	
	// UI
	private EditText phoneBindInput;
	private EditText captchaOldInput;
	private EditText captchaNewInput;
	private EditText newPhoneInput;
	private TextView sendOldCaptchaButton;
	private TextView sendNewCaptchaButton;
	/**
	 * There is one timer per send button, so both countdowns can run at the same time, and
	 * onDestroy cancels them.
	 */
	private CaptchaCountDownTimer oldCountDownTimer;
	private CaptchaCountDownTimer newCountDownTimer;
	
	// Handler
	@SuppressLint("HandlerLeak")
	Handler captchaHandler = new PersonPayBindCaptchaHandler(this);
	@SuppressLint("HandlerLeak")
	Handler bindHandler = new PersonPayBindResultHandler(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_person_pay_modify_phone);
		
		initViews();
	}

	@Override
	protected void onDestroy()
	{
		if(oldCountDownTimer!=null){
			oldCountDownTimer.cancel();
			oldCountDownTimer=null;
		}
		if(newCountDownTimer!=null){
			newCountDownTimer.cancel();
			newCountDownTimer=null;
		}
		super.onDestroy();
	}



	// 画面显示初始化
	private void initViews()
	{
		// 抬头
		findViewById(R.id.btnTitleBack).setVisibility(View.VISIBLE);
		findViewById(R.id.btnTitleBack).setOnClickListener(this);
		((TextView)findViewById(R.id.txtTitle)).setText(R.string.title_person_pay_modify_bind_phone);
		
		// 手机号
		phoneBindInput=(EditText)findViewById(R.id.etPhoneBind);
		// The number is read from the private preference key "phone", which handleBindResponse
		// writes after a successful change. The empty default selects the userId label.
		boundPhone=getSharedPreferences("pref_file_name", MODE_PRIVATE).getString("phone", "");
		if(boundPhone.equals("")){
			phoneBindInput.setText(String.format(getResources().getString(R.string.person_pay_score_bind_phone), 
					CommonUtils.maskText(GlobalConfig.userId, 4)));
		}else{
			phoneBindInput.setText(String.format(getResources().getString(R.string.person_pay_score_bind_phone), 
					CommonUtils.maskText(boundPhone, 4)));
		}
		
		// 验证码和按钮
		captchaOldInput=(EditText)findViewById(R.id.etEnterVerify1);
		captchaNewInput=(EditText)findViewById(R.id.etEnterVerify2);
		newPhoneInput=(EditText)findViewById(R.id.etEnterNewPhone);
		sendOldCaptchaButton=(TextView)findViewById(R.id.btnVerify1);
		sendOldCaptchaButton.setOnClickListener(this);
		sendNewCaptchaButton=(TextView)findViewById(R.id.btnVerify2);
		sendNewCaptchaButton.setOnClickListener(this);
		
		// 提交按钮
		findViewById(R.id.btnSubmit).setOnClickListener(this);
	}

	// 请求检验码
	private void requestCaptcha(String phone)
	{
		JSONObject json = new JSONObject();
		try
		{
			json.put("mobile", phone);
		} catch (Exception e)
		{// 错误忽略
		}
		// The reply does not say which number it was for, so handleCaptchaResponse reads
		// captchaTarget when the reply arrives.
		ApiRequest request = new ApiRequest(captchaHandler);
		request.sendRequest(this, true, "http://api.example/api.aspx", "getSmsCaptcha", json.toString());
	}
	
	// 提交绑定手机
	private void submitBindPhone(){
		// 调用插件
		JSONObject json = new JSONObject();
		try
		{
			json.put("userId", GlobalConfig.userId);
			json.put("userPwd", GlobalConfig.userPwd);
			json.put("captchaOld", captchaOldInput.getText().toString().trim());
			json.put("captchaNew", captchaNewInput.getText().toString().trim());
			json.put("newMobile", newPhoneInput.getText().toString().trim());
		} catch (Exception e)
		{// 错误忽略
		}
		ApiRequest request = new ApiRequest(bindHandler);
		request.sendRequest(this, true, "https://api.example/api.aspx", "setUserBindMobile", json.toString());
	}

	// 检验码请求返回
	final void handleCaptchaResponse(String result)
	{
		String status = "0";
		String statusMsg = "";
		try
		{
			JSONObject jsonData = new JSONObject(result);
			// A missing status keeps the default "0", so such a reply is treated as a failure.
			if (jsonData.has("status"))
			{
				status = jsonData.getString("status");
			}
			if (jsonData.has("statusMsg"))
			{
				statusMsg = jsonData.getString("statusMsg");
			}
			if (status.equals("1"))
			{// 调用成功
				// A missing returnData key throws and ends in showDataError. An empty string skips
				// both the message and the timer.
				if (jsonData.getString("returnData").length() > 0)
				{
					JSONObject returnData = jsonData.getJSONObject("returnData");	
					// 成功提示
					CommonUtils.showMessage(this,
							getResources().getString(R.string.person_get_sms_captcha_success));
					// 设定count down时间
					if(captchaTarget==1){
						// The code arrives URL-encoded and is stored decoded as UTF-8, the form
						// that validateInput compares against.
						oldCaptcha=	URLDecoder.decode(returnData.getString("captcha"), "UTF-8");
						// The timer runs for 60000 ms with 1100 ms ticks. Ticks near 60000, 58900
						// and 57800 show 60, 58 and 57, so a second can be skipped.
						oldCountDownTimer = new CaptchaCountDownTimer(sendOldCaptchaButton, 60 * 1000, 1100);
						oldCountDownTimer.start();
					}else{
						newCaptcha=	URLDecoder.decode(returnData.getString("captcha"), "UTF-8");
						newCountDownTimer = new CaptchaCountDownTimer(sendNewCaptchaButton, 60 * 1000, 1100);
						newCountDownTimer.start();
					}
				}
			} 
			else
			{
				// The failure text is the plugin error label plus at most the first 255 characters
				// of statusMsg, so a 300-character message is cut to 255.
				Toast.makeText(this, getString(R.string.Error_Plugin_Err) + statusMsg.substring(0, Math.min(255, statusMsg.length())), Toast.LENGTH_LONG).show();
			}
		} catch (Exception e)
		{
			AppUtils.showDataError(this);
			e.printStackTrace();
		}
	}
	
	// 提交请求返回
	final void handleBindResponse(String result)
	{
		String status = "0";
		String statusMsg = "";
		try
		{
			JSONObject jsonData = new JSONObject(result);
			if (jsonData.has("status"))
			{
				status = jsonData.getString("status");
			}
			if (jsonData.has("statusMsg"))
			{
				statusMsg = jsonData.getString("statusMsg");
			}
			// Only status "1" counts as success. The trimmed new number is then saved so that the
			// next visit shows it, and RESULT_OK tells the caller.
			if (status.equals("1"))
			{// 调用成功
				// 成功提示
				CommonUtils.showMessage(this, getResources().getString(R.string.title_person_modify_phone_success));
				// 更新存储
				boundPhone=newPhoneInput.getText().toString().trim();
				getSharedPreferences("pref_file_name", MODE_PRIVATE).edit().
					putString("phone", boundPhone).commit();
				// 关闭当前页面
				this.setResult(RESULT_OK);
				finish();
			} else
			{
				Toast.makeText(this, getString(R.string.Error_Plugin_Err) + statusMsg.substring(0, Math.min(255, statusMsg.length())), Toast.LENGTH_LONG).show();
			}
		} catch (Exception e)
		{
			AppUtils.showDataError(this);
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
		case R.id.btnSubmit:// 完成
			if(validateInput())
				submitBindPhone();
			break;
		case R.id.btnTitleBack:// 返回
			finish();
			break;
		case R.id.btnVerify1:// 原手机
			captchaTarget =1;
			// Without a saved number, the userId is sent as the phone, which matches the label set
			// in initViews.
			if(boundPhone.equals("")){
				requestCaptcha(GlobalConfig.userId);
			}else{
				requestCaptcha(boundPhone);
			}
			
			break;
		case R.id.btnVerify2:// 新手机
			// The new number is checked first, and captchaTarget changes to 2 only when it passes,
			// so a rejected tap keeps the previous target.
			if(isValidPhone(newPhoneInput)){
				captchaTarget =2;
				requestCaptcha(newPhoneInput.getText().toString());
			}else{
				// 错误提示
				CommonUtils.showMessage(this,
						getResources().getString(R.string.title_person_modify_phone_new_error));
			}
			break;
		}
	}

	// 检验输入是否正确
	private boolean validateInput(){
		// Checks run in order and stop at the first failure: old code empty, old code mismatch,
		// new code empty, new code mismatch, then new number format. True is returned only when
		// all of them pass.
		if(captchaOldInput.getText().toString().equals("")){
			// 错误提示
			CommonUtils.showMessage(this,
					getResources().getString(R.string.title_person_modify_phone_verify1_error1));
		}else if(!captchaOldInput.getText().toString().equals(oldCaptcha)){
			// 错误提示
			CommonUtils.showMessage(this,
					getResources().getString(R.string.title_person_modify_phone_verify1_error2));
		}else if(captchaNewInput.getText().toString().equals("")){
			// 错误提示
			CommonUtils.showMessage(this,
					getResources().getString(R.string.title_person_modify_phone_verify2_error1));
		}else if(!captchaNewInput.getText().toString().equals(newCaptcha)){
			// 错误提示
			CommonUtils.showMessage(this,
					getResources().getString(R.string.title_person_modify_phone_verify2_error2));
		}else if(!isValidPhone(newPhoneInput)){
			// 错误提示
			CommonUtils.showMessage(this,
					getResources().getString(R.string.title_person_modify_phone_new_error));
		}
		else return true;
		
		return false;
	}
	
	// 检验新手机号
	private boolean isValidPhone(EditText phoneInput){
		String newPhone = phoneInput.getText().toString().trim();
	    // A number is valid when it is exactly 11 characters after trimming and starts with 1. For
	    // example, 13800000000 passes, while 23800000000 and 1380000000 fail, and digits after the
	    // first are not checked.
	    return !(newPhone.length()!=11 || !"1".equals(String.valueOf(newPhone.charAt(0))));
	}
	
	/**
	 * Counts down on one send button, disabling it while running and enabling it again when done.
	 * It calls the activity's getResources, so it is an inner class.
	 */
	class CaptchaCountDownTimer extends CountDownTimer
	{
		TextView button;
		
		private CaptchaCountDownTimer(TextView button, long millisInFuture, long countDownInterval)
		{
			super(millisInFuture, countDownInterval);
			this.button=button;
		}
		
		@Override
		public void onTick(long millisUntilFinished)
		{
			// The cast binds to millisUntilFinished before the division, so 45500 ms shows 45.
			button.setText(String.format(
					getResources().getString(R.string.register_later_send), (int) millisUntilFinished / 1000));
			button.setClickable(false);
		}

		@Override
		public void onFinish()
		{
			button.setText(getResources().getString(R.string.register_send_verify_again));
			button.setClickable(true);
		}
	}
}
