/*
 * Delivers the register request reply to PersonBindNoZuoyouFragment: code 1 calls
 * onRegisterResponse with the trimmed text, and code 2 shows the HTTP error toast.
 */
package com.zy.zy6618.person;

import android.os.Handler;
import android.os.Message;

import com.zy.utils.CommonUtils;
import com.zy.ui.R;

class PersonBindNoZuoyouResultHandler extends Handler {

    final PersonBindNoZuoyouFragment fragment;

    PersonBindNoZuoyouResultHandler(PersonBindNoZuoyouFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        String ret = msg.getData().getString("data").trim();
        // Replies that arrive after the fragment is removed are dropped, though "data" was already
        // read and trimmed above.
        if (fragment.isAdded()) {
            switch (msg.what) {
                case 1: {
                    fragment.onRegisterResponse(ret);
                    break;
                }
                case 2: {
                    CommonUtils.showToast(fragment.getActivity(), fragment.getResources().getString(R.string.Error_HttpErr));
                    break;
                }
            }
        }
    }
}
