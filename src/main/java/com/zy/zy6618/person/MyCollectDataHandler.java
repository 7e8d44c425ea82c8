/*
 * Delivers the result of a collection delete request. Code 1 passes the trimmed response to
 * handleCancelResult, and code 2 shows the HTTP error toast.
 */
package com.zy.zy6618.person;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.zy.ui.R;
import com.zy.utils.CommonUtils;

@SuppressLint("HandlerLeak")
class MyCollectDataHandler extends Handler { 
	final PersonMyCollectFragment owner;
	
	MyCollectDataHandler(PersonMyCollectFragment ownerFragment) {
		owner = ownerFragment;
	}
    
    @Override
    public void handleMessage(Message msg) {
        String response = msg.getData().getString("data").trim();
        
        switch (msg.what) {
        case 1:
        	owner.handleCancelResult(response);
            break;
        case 2:
        	// The toast uses the fragment's activity and resources, so it is skipped while the
        	// fragment is not added; code 1 has no such check.
        	if(owner.isAdded()) {
        		CommonUtils.showToast(owner.getActivity(), owner.getResources().getString(R.string.Error_HttpErr));
        	}
            break;
        }
    }

}
