/*
 * Handles the reminder request reply. Code 1 passes the trimmed "data" to handleReminderResult,
 * while code 2 stops and hides the scoreLoading indicator and shows scoreText. Replies that arrive
 * after the fragment is removed are dropped.
 */
package com.zy.zy6618.person;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * 提醒异步消息
 */
class PersonHasLoginUpdateHandler extends Handler {

    final PersonHasLoginFragment fragment;

    PersonHasLoginUpdateHandler(PersonHasLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        // 接收发送的消息和数据，更新UI
        String ret = msg.getData().getString("data").trim();
        if (fragment.isAdded()) {
            switch (msg.what) {
                // 接口调用成功
                case 1: {
                    // 解析结果
                    fragment.handleReminderResult(ret);
                    break;
                }
                // 接口调用失败
                case 2: {
                    // 停止动画播放
                    fragment.scoreLoading.clearAnimation();
                    fragment.scoreLoading.setVisibility(View.INVISIBLE);
                    fragment.scoreText.setVisibility(View.VISIBLE);
                    break;
                }
            }
        }
    }
}
