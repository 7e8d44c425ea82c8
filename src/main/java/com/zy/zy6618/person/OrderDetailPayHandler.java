/*
 * Handles the confirm-receipt network result for the order detail activity. Code 1 passes the
 * trimmed response to parseReceiveResult, and code 2 shows the HTTP error message.
 */
package com.zy.zy6618.person;

import android.os.Handler;
import android.os.Message;

import com.zy.ui.R;
import com.zy.utils.CommonUtils;

class OrderDetailPayHandler extends Handler {
    final PersonOrderManageDetailActivity activity;

    OrderDetailPayHandler(PersonOrderManageDetailActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message message) {
        String data = message.getData().getString("data").trim();
        switch(message.what) {
            case 1:
                this.activity.parseReceiveResult(data);
                break;
            case 2:
                CommonUtils.showMessage(this.activity, this.activity.getResources().getString(R.string.Error_HttpErr));
                // On failure the password dialog is closed too; the null and isShowing checks skip
                // the dismiss when no dialog was opened or it is already gone.
                if (this.activity.progressDialog != null && this.activity.progressDialog.isShowing()) {
                    this.activity.progressDialog.dismiss();
                }
        }

    }
}
