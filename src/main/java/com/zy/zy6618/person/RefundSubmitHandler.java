package com.zy.zy6618.person;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.zy.ui.R;

/**
 * Refund submit reply: what 1 passes the trimmed body to parseSubmitResult, and what 2 shows a
 * long error toast. Other values are ignored.
 */
class RefundSubmitHandler extends Handler {
    final PersonMyZeroProductRefundActivity activity;

    RefundSubmitHandler(PersonMyZeroProductRefundActivity activity){
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        Bundle bundle = msg.getData();
        String result = bundle.getString("data").trim();
        switch (msg.what) {
            case 1:
                this.activity.parseSubmitResult(result);
                break;
            case 2:
                Toast.makeText(this.activity, this.activity.getString(R.string.Error_HttpErr),
                        Toast.LENGTH_LONG).show();
                break;
            default:
                break;
        }
    }
}
