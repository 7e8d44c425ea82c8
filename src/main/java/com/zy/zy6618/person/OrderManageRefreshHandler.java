/*
 * Handles the confirm-receipt network result for the order list fragment, but only while the
 * fragment is added. Code 1 passes the trimmed response to handleReceiveResponse, and code 2 shows
 * the HTTP error.
 */
package com.zy.zy6618.person;

import android.os.Handler;
import android.os.Message;

import com.zy.ui.R;
import com.zy.utils.CommonUtils;

class OrderManageRefreshHandler extends Handler {
    final PersonOrderManageFragment fragment;

    OrderManageRefreshHandler(PersonOrderManageFragment fragment) {
        this.fragment = fragment;
    }

    public void handleMessage(Message message) {
        String data = message.getData().getString("data").trim();
        if (this.fragment.isAdded()) {
            switch (message.what) {
                case 1:
                    this.fragment.handleReceiveResponse(data);
                    break;
                case 2:
                    CommonUtils.showMessage(this.fragment.getActivity(), this.fragment.getResources().getString(R.string.Error_HttpErr));
                    // On failure the fragment's pay-password dialog is also dismissed if it exists
                    // and is showing.
                    if (this.fragment.dialog != null && this.fragment.dialog.isShowing()) {
                        this.fragment.dialog.dismiss();
                    }
            }

        }
    }
}
