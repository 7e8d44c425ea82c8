/*
 * Delivers the third-party login request result to the login activity. Code 1 hands the trimmed
 * response to onThirdLoginResponse, and code 2 shows the HTTP error toast.
 */
package com.zy.zy6618.person;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.zy.ui.R;
import com.zy.utils.CommonUtils;

@SuppressLint("HandlerLeak")
class LoginInfoHandler extends Handler { 
	final PersonLoginActivity owner;
	
	LoginInfoHandler(PersonLoginActivity owerActivity) {
		owner = owerActivity;
	}
	
    @Override
    public void handleMessage(Message msg) {
        String response = msg.getData().getString("data").trim();
        
        // No loading view is touched here, and any other code is ignored.
        switch (msg.what) {
        case 1:
        	owner.onThirdLoginResponse(response);
            break;
        case 2:
        	CommonUtils.showToast(owner, owner.getResources().getString(R.string.Error_HttpErr));
            break;
        }
    }

}
