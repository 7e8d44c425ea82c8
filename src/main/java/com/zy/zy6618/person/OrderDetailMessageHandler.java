/*
 * Delivers the close-order network result to the order detail activity. Code 1 hands the trimmed
 * response to parseCloseResult, and code 2 shows the HTTP error message through CommonUtils.
 */
package com.zy.zy6618.person;

import android.os.Handler;
import android.os.Message;

import com.zy.ui.R;
import com.zy.utils.CommonUtils;

class OrderDetailMessageHandler extends Handler {
    final PersonOrderManageDetailActivity activity;

    OrderDetailMessageHandler(PersonOrderManageDetailActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message message) {
        // Trimming happens for every message, before the code is checked.
        String data = message.getData().getString("data").trim();
        switch(message.what) {
            case 1:
                this.activity.parseCloseResult(data);
                break;
            case 2:
                CommonUtils.showMessage(this.activity, this.activity.getResources().getString(R.string.Error_HttpErr));
        }

    }
}
