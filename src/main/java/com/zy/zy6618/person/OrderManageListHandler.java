/*
 * Handles the cancel-order network result for the order fragment. Code 1 passes the trimmed
 * response to handleCancelResponse, and code 2 shows the HTTP error message.
 */
package com.zy.zy6618.person;

import android.os.Handler;
import android.os.Message;

import com.zy.ui.R;
import com.zy.utils.CommonUtils;

class OrderManageListHandler extends Handler {
    final PersonOrderManageFragment fragment;

    OrderManageListHandler(PersonOrderManageFragment fragment) {
        this.fragment = fragment;
    }

    public void handleMessage(Message message) {
        String data = message.getData().getString("data").trim();
        // Both branches are skipped once the fragment is detached, so no message is shown after it
        // leaves its activity.
        if (this.fragment.isAdded()) {
            switch (message.what) {
                case 1:
                    this.fragment.handleCancelResponse(data);
                    break;
                case 2:
                    CommonUtils.showMessage(this.fragment.getActivity(), this.fragment.getResources().getString(R.string.Error_HttpErr));
            }

        }
    }
}
