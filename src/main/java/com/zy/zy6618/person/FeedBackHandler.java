/*
 * Hands the reply of the feedback request to the activity on the handler's thread. For what 1 the
 * "data" string goes to proRequestResult, for what 2 a network error toast is shown, and other
 * values are ignored.
 */
package com.zy.zy6618.person;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.zy.ui.R;
import com.zy.utils.CommonUtils;

class FeedBackHandler extends Handler {

    final PersonMyFeedBackActivity activity;

    FeedBackHandler(PersonMyFeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        Bundle bundle = msg.getData();
        String result = bundle.getString("data".trim());
        switch (msg.what) {
            case 1:
                this.activity.proRequestResult(result);
                break;
            case 2:
                CommonUtils.showToast(this.activity, this.activity.getResources().getString(
                        R.string.Error_HttpErr));
                break;
            default:
                break;
        }
    }
}
