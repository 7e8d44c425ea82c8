/*
 * Routes the reply of the verification-code request for the pay-password reset: what 1 gives the
 * trimmed body to onSendCodeResult, what 2 shows the HTTP-error toast, other codes do nothing.
 */
package com.zy.zy6618.person;

import android.os.Handler;
import android.os.Message;

import com.zy.ui.R;
import com.zy.utils.CommonUtils;

// 重置支付密码类
class BackPayPwdStatusHandler extends Handler {
    final BackPersonPayPwdActivity activity;

    BackPayPwdStatusHandler(BackPersonPayPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Read before the switch, so every message, error ones too, must carry a "data" string.
        String response = msg.getData().getString("data").trim();
        switch (msg.what) {
            case 1:
                activity.onSendCodeResult(response);
                break;
            case 2:
                CommonUtils.showToast(activity, activity.getResources().getString(R.string.Error_HttpErr));
                break;
            default:
                break;
        }
    }
}
