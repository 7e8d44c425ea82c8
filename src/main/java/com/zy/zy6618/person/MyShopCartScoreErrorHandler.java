/*
 * Handles replies for the quantity update while the fragment is added. Code 1 sends the trimmed
 * "data" to parseSetNumsResult, and code 2 shows a long HTTP error toast.
 */
package com.zy.zy6618.person;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.zy.ui.R;

/**
 * 处理异步消息类
 */
class MyShopCartScoreErrorHandler extends Handler {
    final MyShopCartScoreFragment fragment;

    MyShopCartScoreErrorHandler(MyShopCartScoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        if (fragment.isAdded()) {
            // 接收发送的消息和数据，更新UI
            String ret = msg.getData().getString("data").trim();
            switch (msg.what) {
                case 1: {
                    fragment.parseSetNumsResult(ret);
                    break;
                }
                case 2: {
                    Toast.makeText(fragment.getActivity(),
                            fragment.getString(R.string.Error_HttpErr), Toast.LENGTH_LONG).show();
                    break;
                }
            }
        }
    }
}
