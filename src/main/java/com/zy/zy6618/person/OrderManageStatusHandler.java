/*
 * Passes a code 1 response, trimmed, to the order fragment's handleVerifyDetailResponse, but only
 * while the fragment is added. Any other message code is ignored, with no error shown.
 */
package com.zy.zy6618.person;

import android.os.Handler;
import android.os.Message;

class OrderManageStatusHandler extends Handler {
    final PersonOrderManageFragment fragment;

    OrderManageStatusHandler(PersonOrderManageFragment fragment) {
        this.fragment = fragment;
    }

    public void handleMessage(Message message) {
        if (this.fragment.isAdded()) {
            String data = message.getData().getString("data").trim();
            switch (message.what) {
                case 1:
                    this.fragment.handleVerifyDetailResponse(data);
                    break;
            }

        }
    }
}
