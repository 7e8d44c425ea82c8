/*
 * Routes the refund reply back to the activity. Code 1 passes the trimmed response text to
 * showRefundDetail, code 2 shows a long network-error toast, and other codes do nothing.
 */
package com.zy.zy6618.person;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.zy.ui.R;

class RefundHandler extends Handler {
    final MallOrderRefundActivity activity;

    RefundHandler(MallOrderRefundActivity activity) {
        this.activity = activity;
    }

    @SuppressWarnings("unused")
    public void handleMessage(Message msg) {
        Bundle data = msg.getData();
        String result = data.getString("data");
        result = result.trim();
        switch (msg.what) {
            case 1:
                activity.showRefundDetail(result);
                break;
            case 2:
                Toast.makeText(activity, activity.getString(R.string.Error_HttpErr), Toast.LENGTH_LONG).show();
                break;
        }
    }
}
