/*
 * Handler for the score cart's delete reply: message 1 passes the trimmed "data" string to
 * parseDeleteResult, and other codes are ignored.
 */
package com.zy.zy6618.person;

import android.os.Handler;
import android.os.Message;

/**
 * 数据处理异步消息
 */
class MyShopCartScoreDataHandler extends Handler {
    final MyShopCartScoreFragment fragment;

    MyShopCartScoreDataHandler(MyShopCartScoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        // Skips replies once the fragment is no longer added, so parsing never touches a detached
        // fragment.
        if (fragment.isAdded()) {
            String ret = msg.getData().getString("data").trim();
            switch (msg.what) {
                case 1: {
                    fragment.parseDeleteResult(ret);
                    break;
                }
            }
        }
    }
}
