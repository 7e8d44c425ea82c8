/*
 * Applies the pay-password status reply on the score management fragment. The loading layout gives
 * way to the fragment container. Then, while the fragment is added, what 1 hands the trimmed body
 * to handlePayPwdStatus and what 2 shows the network error toast.
 */
package com.zy.zy6618.person;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.zy.ui.R;
import com.zy.utils.CommonUtils;

class ScoreManageHandler extends Handler {

    final PersonMyScoreManageFragment fragment;

    ScoreManageHandler(PersonMyScoreManageFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        Bundle bundle = msg.getData();
        String result = bundle.getString("data").trim();
        // The views switch even when the fragment is no longer added, so the loading layout never
        // stays up.
        this.fragment.netLoadingLayout.setVisibility(View.GONE);
        this.fragment.fragmentContainer.setVisibility(View.VISIBLE);
        // getActivity() and getResources() need an attached fragment, so the reply is dropped once
        // it has been removed.
        if(fragment.isAdded()) {
            switch (msg.what) {
                case 1:
                    this.fragment.handlePayPwdStatus(result);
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
