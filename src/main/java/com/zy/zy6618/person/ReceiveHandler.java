/*
 * Routes the receive-order reply back to the activity. Code 1 hands the trimmed response text to
 * handleReceiveResponse, code 2 shows a long network-error toast, and any other code is ignored.
 */
package com.zy.zy6618.person;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.zy.ui.R;

class ReceiveHandler extends Handler {
    final MallOrderReceiveActivity activity;

    ReceiveHandler(MallOrderReceiveActivity activity) {
        this.activity = activity;
    }

    @SuppressWarnings("unused")
    public void handleMessage(Message msg) {
        Bundle data = msg.getData();
        String result = data.getString("data");
        result = result.trim();
        switch (msg.what) {
            case 1:
                activity.handleReceiveResponse(result);
                break;
            case 2:
                Toast.makeText(activity, activity.getString(R.string.Error_HttpErr), Toast.LENGTH_LONG).show();
                break;
        }
    }
}
