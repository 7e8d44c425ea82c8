/*
 * Receives the cart list reply while the fragment is added. It hides the loading layout, then code
 * 1 shows the content layout and parses the trimmed "data", while code 2 shows the error layout.
 */
package com.zy.zy6618.person;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * 列表更新异步消息
 */
class MyShopCartScoreUpdateHandler extends Handler {
    final MyShopCartScoreFragment fragment;

    MyShopCartScoreUpdateHandler(MyShopCartScoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        if (fragment.isAdded()) {
            String ret = msg.getData().getString("data").trim();
            // Loading is hidden first for every code, so an unknown code leaves neither content
            // nor error visible.
            fragment.loadingLayout.setVisibility(View.GONE);
            switch (msg.what) {
                case 1: {
                    fragment.contentLayout.setVisibility(View.VISIBLE);
                    fragment.parseCartList(ret);
                    break;
                }
                case 2: {
                    fragment.errorLayout.setVisibility(View.VISIBLE);
                    break;
                }
            }
        }
    }
}
