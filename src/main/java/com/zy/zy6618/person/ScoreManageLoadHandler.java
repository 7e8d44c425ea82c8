/*
 * Applies the bind reply on the score management fragment. While the fragment is added, what 1
 * passes the trimmed body to handleBindResult and what 2 shows the network error toast.
 */
package com.zy.zy6618.person;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.zy.ui.R;
import com.zy.utils.CommonUtils;

class ScoreManageLoadHandler extends Handler {

    final PersonMyScoreManageFragment fragment;

    ScoreManageLoadHandler(PersonMyScoreManageFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        Bundle bundle = msg.getData();
        String result = bundle.getString("data").trim();
        // A reply that arrives after the fragment was removed is dropped, because getActivity()
        // and getResources() need an attachment.
        if(fragment.isAdded()) {
            switch (msg.what) {
                case 1:
                    this.fragment.handleBindResult(result);
                    break;
                case 2:
                    CommonUtils.showToast(this.fragment.getActivity(), this.fragment.getResources().getString(R.string.Error_HttpErr));
                    break;
                default:
                    break;
            }
        }
    }
}
