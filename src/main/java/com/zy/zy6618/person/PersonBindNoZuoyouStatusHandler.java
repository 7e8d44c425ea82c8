/*
 * Delivers the login request reply to PersonBindNoZuoyouFragment: code 1 passes the trimmed "data"
 * string to onLoginResponse, and code 2 shows the HTTP error toast.
 */
package com.zy.zy6618.person;

import android.os.Handler;
import android.os.Message;

import com.zy.utils.CommonUtils;
import com.zy.ui.R;

class PersonBindNoZuoyouStatusHandler extends Handler {

    final PersonBindNoZuoyouFragment fragment;

    PersonBindNoZuoyouStatusHandler(PersonBindNoZuoyouFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        // Unlike the Info and Result handlers of this fragment, this one checks attachment before
        // reading "data", so a dropped reply never touches the bundle.
        if (fragment.isAdded()) {
            // 接收发送的消息和数据，更新UI
            String ret = msg.getData().getString("data").trim();
            switch (msg.what) {
                case 1: {
                    // 调用成功
                    fragment.onLoginResponse(ret);
                    break;
                }
                case 2: {
                    CommonUtils.showToast(fragment.getActivity(),
                            fragment.getResources().getString(R.string.Error_HttpErr));
                    break;
                }
            }
        }
    }
}
