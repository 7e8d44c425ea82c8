/*
 * Redeems a top-up card for score. The button checks that the card number and password are filled
 * in, then posts them with the stored user id and password as setUserRechangeScore through
 * ApiRequest. The reply is parsed in handleRechangeResponse: status "1" closes the screen with
 * RESULT_OK, and anything else shows the server message.
 */
package com.zy.zy6618.person;

import android.annotation.SuppressLint;
import android.app.Activity;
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
 * 充值卡充值币
 */
public class PersonReChangeScoreActivity extends Activity implements OnClickListener {

	private EditText cardNumEdit;
	private EditText cardPwdEdit;

	/**
	 * Created with a reference to this activity and handed to each ApiRequest in submitRechange.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new ReChangeScoreHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_person_rechange_score);

		((TextView) findViewById(R.id.txtTitle)).setText(R.string.title_person_rechange_score);
		findViewById(R.id.btnTitleBack).setVisibility(View.VISIBLE);
		findViewById(R.id.btnTitleBack).setOnClickListener(this);
		cardNumEdit = (EditText) findViewById(R.id.etEnterCardNum);
		cardPwdEdit = (EditText) findViewById(R.id.etEnterCardPwd);
		findViewById(R.id.btnRechange).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnTitleBack:
			finish();
			break;
		case R.id.btnRechange:
			// Both fields are trimmed first, so input of only spaces counts as empty; the card
			// number is checked before the password, so the toast names only the first gap.
			if (cardNumEdit.getText().toString().trim().equals("")) {
				CommonUtils.showToast(this, getString(R.string.person_rechange_rechange_error1));
			} else if (cardPwdEdit.getText().toString().trim().equals("")) {
				CommonUtils.showToast(this, getString(R.string.person_rechange_rechange_error2));
			} else {
				submitRechange();
			}
			break;
		default:
			break;
		}
	}

	private void submitRechange() {
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("userId", GlobalConfig.userId);
			jsonObj.put("userPwd", GlobalConfig.userPwd);
			jsonObj.put("cardNo", cardNumEdit.getText().toString().trim());
			jsonObj.put("cardPwd", cardPwdEdit.getText().toString().trim());
		} catch (Exception e) {
		}
		new ApiRequest(handler).request(this, true, "https://app.service.example/api.aspx", "setUserRechangeScore", jsonObj.toString());
	}

	/**
	 * Parses the reply text. A missing key keeps its default, so a reply without status takes the
	 * failure branch with an empty message; text that is not JSON lands in the catch and shows the
	 * generic error toast.
	 */
	final void handleRechangeResponse(String json) {
		String status = "0";
		String statusMsg = "";
		try {
			JSONObject mResults = new JSONObject(json);
			if (mResults.has("status"))
				status = mResults.getString("status");
			if (mResults.has("statusMsg"))
				statusMsg = mResults.getString("statusMsg");
			if (status.equals("1")) {
				CommonUtils.showToast(this, getString(R.string.person_rechange_score_succeess));
				setResult(RESULT_OK);
				finish();
			} else {
				// Caps the message at 255 characters: a 300-character message shows its first 255,
				// and a 10-character one shows whole.
				statusMsg = statusMsg.substring(0, Math.min(255, statusMsg.length()));
				Toast.makeText(this, getString(R.string.person_rechange_rechange_error3) + statusMsg, Toast.LENGTH_LONG).show();
			}
		} catch (Exception e) {
			AppUtils.showErrorToast(this);
			e.printStackTrace();
		}
	}
}
