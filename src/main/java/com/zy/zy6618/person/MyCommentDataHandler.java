/*
 * Delivers the result of a comment delete request. Code 1 passes the trimmed response to
 * parseDeleteResult, and code 2 shows the HTTP error toast.
 */
package com.zy.zy6618.person;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.zy.ui.R;
import com.zy.utils.CommonUtils;

@SuppressLint("HandlerLeak")
class MyCommentDataHandler extends Handler { 
	final PersonMyCommentFragment owner;
	
	MyCommentDataHandler(PersonMyCommentFragment ownerFragment) {
		owner = ownerFragment;
	}
    
    @Override
    public void handleMessage(Message msg) {
        String response = msg.getData().getString("data").trim();
        
        // Both cases are skipped while the fragment is not added, so a reply arriving after it is
        // removed changes nothing.
        if(owner.isAdded()) {
        	switch (msg.what) {
            case 1:
            	owner.parseDeleteResult(response);
                break;
            case 2:
            	CommonUtils.showToast(owner.getActivity(), owner.getResources().getString(R.string.Error_HttpErr));
                break;
            }
        }
    }

}
