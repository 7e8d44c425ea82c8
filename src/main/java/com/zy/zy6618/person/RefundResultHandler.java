package com.zy.zy6618.person;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.zy.ui.R;

/**
 * Loads the refund data. what 1 hands the trimmed body to parseDetail; what 2 shows a long
 * error toast. Other values are ignored.
 */
class RefundResultHandler extends Handler {
    final PersonMyZeroProductRefundActivity activity;

    RefundResultHandler(PersonMyZeroProductRefundActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        Bundle bundle = msg.getData();
        String result = bundle.getString("data").trim();
        switch (msg.what) {
            case 1:
                this.activity.parseDetail(result);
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
