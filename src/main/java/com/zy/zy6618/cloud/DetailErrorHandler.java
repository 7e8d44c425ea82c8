/*
 * Main-thread receiver for the buy request: what 1 forwards the trimmed reply to onBuyResponse,
 * and what 2 shows a long HTTP error toast.
 */
package com.zy.zy6618.cloud;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.zy.ui.R;

class DetailErrorHandler extends Handler {
    final CloudDetailActivity activity;

    DetailErrorHandler(CloudDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // The data is read before the switch, so even an error message must carry a data string.
        String data = msg.getData().getString("data").trim();
        switch (msg.what) {
            case 1:
                activity.onBuyResponse(data);
                break;
            case 2:
                Toast.makeText(activity, activity.getString(R.string.Error_HttpErr), Toast.LENGTH_LONG).show();
                break;
        }
    }
}
