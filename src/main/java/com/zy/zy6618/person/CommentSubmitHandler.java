package com.zy.zy6618.person;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.zy.ui.R;
import com.zy.utils.CommonUtils;

/**
 * Submit reply: what 1 passes the trimmed body to handleSubmitResult, and what 2 shows the network
 * error toast. Any other what is ignored.
 */
class CommentSubmitHandler extends Handler {

    final PersonMyZeroProductCommentActivity activity;

    CommentSubmitHandler(PersonMyZeroProductCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        Bundle bundle = msg.getData();
        String result = bundle.getString("data").trim();
        switch (msg.what) {
            case 1:
                this.activity.handleSubmitResult(result);
                break;
            case 2:
                CommonUtils.showToast(this.activity, this.activity.getString(
                        R.string.Error_HttpErr));
                break;
            default:
                break;
        }
    }
}
