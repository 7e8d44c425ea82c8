/*
 * Reads the QQ SDK's completed response as a JSON object, stores its nickname and figureurl_qq_2
 * on the login activity, then starts the third-party login.
 */
package com.zy.zy6618.person;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * QQ login listener.
 * 
 *
 */
class QqLoginListener implements IUiListener {
	final PersonLoginActivity owner;
	
	QqLoginListener(PersonLoginActivity ownerActivity) {
		owner = ownerActivity;
	}

	@Override
	public void onComplete(Object response) {
		JSONObject jsonData = (JSONObject) response;
		try {
			owner.qqNick = jsonData.getString("nickname");
			owner.qqImage = jsonData.getString("figureurl_qq_2");
				
			owner.thirdLogin();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onError(UiError e) {
	}

	@Override
	public void onCancel() {
	}

}
