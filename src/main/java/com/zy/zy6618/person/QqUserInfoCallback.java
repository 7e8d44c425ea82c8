/*
 * When the activity's QQLoginListener receives completed data, calls qqLoginWithToken on the
 * owner; the JSON itself is not read here.
 */
package com.zy.zy6618.person;

import org.json.JSONObject;

/**
 * QQLogin listener to get QQ login info.
 * 
 *
 */
class QqUserInfoCallback extends PersonLoginActivity.QQLoginListener {
	final PersonLoginActivity owner;
	
	QqUserInfoCallback(PersonLoginActivity outerActivity, PersonLoginActivity ownerActivity) {
		// QQLoginListener is an inner class, so its super call needs an enclosing activity
		// instance.
		outerActivity.super();
		owner = ownerActivity;
	}

	@Override
	protected void onCompleteData(JSONObject jsonData) {
		owner.qqLoginWithToken();
	}

}
