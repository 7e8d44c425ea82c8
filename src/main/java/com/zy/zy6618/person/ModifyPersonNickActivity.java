/*
 * Edits the nickname passed in the "nick" extra: it checks the text, then sends it URL-encoded as
 * "name" in setUserInfor. A status "1" reply returns the trimmed nick with RESULT_OK and closes
 * the screen. Any other status toasts the server message.
 */
package com.zy.zy6618.person;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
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

import java.net.URLEncoder;

import org.json.JSONObject;

public class ModifyPersonNickActivity extends Activity implements
		OnClickListener {
	/**
	 * Handler passed to ApiRequest for the setUserInfor call.
	 */
	@SuppressLint("HandlerLeak")
	Handler nickHandler = new ModifyNickHandler(this);

	private EditText nickEdit;
	/**
	 * Set only after the server accepts the nick; leaving returns RESULT_OK with the nick only
	 * when it is true.
	 */
	private boolean nickChanged = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_person_nick);
		initNickView();
		bindNickListeners();
	}

	private void initNickView() {
		((TextView) findViewById(R.id.txtTitle)).setText(getResources()
				.getString(R.string.title_person_modify_nick));
		findViewById(R.id.btnTitleBack).setVisibility(View.VISIBLE);
		String nick = getIntent().getStringExtra("nick");
		nickEdit = (EditText) findViewById(R.id.etEnterNick);
		nickEdit.setText(nick);
		// Puts the cursor after the prefilled nick.
		nickEdit.setSelection(nickEdit.getText().length());
	}
	private void bindNickListeners(){
		findViewById(R.id.btnTitleBack).setOnClickListener(this);
		findViewById(R.id.btnSaveModifyNick).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnTitleBack:
				if (nickChanged) {
					Intent intent = new Intent();
					intent.putExtra("nick", nickEdit.getText().toString()
							.trim());
					setResult(Activity.RESULT_OK, intent);
				}
				finish();
			break;
		case R.id.btnSaveModifyNick:
			// A blank trimmed text gives the first error; the length check uses the untrimmed
			// text, 2 to 20 inclusive: "a" fails, while " a " (3 characters) passes.
			if (nickEdit.getText().toString().trim().equals("")) {
				CommonUtils.showToast(
						this,
						getResources().getString(
								R.string.person_modify_nick_error));
			} else if (nickEdit.getText().toString().length() < 2
					|| nickEdit.getText().toString().length() > 20) {
				CommonUtils.showToast(
						this,
						getResources().getString(
								R.string.person_modify_nick_error1));
			} else {
				saveNick();
			}
			break;
		}
	}

	/**
	 * The nick is sent untrimmed and URL-encoded as UTF-8; the other profile fields go as empty
	 * strings.
	 */
	private void saveNick() {
		// 构造post的json字符串
		JSONObject param = new JSONObject();
		try {
			param.put("userId", GlobalConfig.userId);
			param.put("userPwd", GlobalConfig.userPwd);
			param.put("name",
					URLEncoder.encode(nickEdit.getText().toString(), "utf-8"));
			param.put("sex", "");
			param.put("city", "");
			param.put("image", "");
			param.put("mobile", "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		ApiRequest req = new ApiRequest(nickHandler);
		req.request(this, true, "https://app.example/api.aspx", "setUserInfor",
				param.toString());
	}

	/**
	 * On status "1", marks the nick changed, returns the trimmed text under "nick" and finishes;
	 * other statuses toast the message cut to 255 characters.
	 */
	final void parseSaveNick(String response) {
		try {
			JSONObject jsonAll = new JSONObject(response);
			String status = "0";
			if (jsonAll.has("status")) {
				status = jsonAll.getString("status");
			}
			String statusMsg = "";
			if (jsonAll.has("statusMsg")) {
				statusMsg = jsonAll.getString("statusMsg");
			}
			if (status.equals("1")) {
				nickChanged = true;
				String str = getResources().getString(
						R.string.person_modify_info_success);
				CommonUtils.showToast(this, str);
				Intent intent = new Intent();
				intent.putExtra("nick", nickEdit.getText().toString().trim());
				this.setResult(Activity.RESULT_OK, intent);
				finish();
			} else {
				statusMsg = statusMsg
						.substring(0, Math.min(255, statusMsg.length()));
				Toast.makeText(
						this,
						getString(R.string.Error_Plugin_Err) + statusMsg, Toast.LENGTH_LONG)
						.show();
			}
		} catch (Exception ex) {
			AppUtils.showErrorToast(this);
			ex.printStackTrace();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The result is set before super, which finishes with the result set at that moment.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (nickChanged) {
				Intent intent = new Intent();
				intent.putExtra("nick", nickEdit.getText().toString().trim());
				setResult(Activity.RESULT_OK, intent);
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
