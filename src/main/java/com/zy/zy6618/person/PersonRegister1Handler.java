/*
 * Delivers the SMS request result to the first registration step. Code 1 hands the trimmed
 * response to handleSmsResponse, code 2 shows the HTTP error message, and other codes do nothing
 * after the data is read.
 */
package com.zy.zy6618.person;

import android.os.Handler;
import android.os.Message;

import com.zy.ui.R;
import com.zy.utils.CommonUtils;

class PersonRegister1Handler extends Handler {
    final PersonRegister1Activity activity;

    PersonRegister1Handler(PersonRegister1Activity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message message) {
        String data = message.getData().getString("data").trim();
        switch(message.what) {
            case 1:
                this.activity.handleSmsResponse(data);
                break;
            case 2:
                CommonUtils.showMessage(this.activity, this.activity.getResources().getString(R.string.Error_HttpErr));
        }

    }
}
