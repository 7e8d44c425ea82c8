/*
 * Shows the cache size on the UI thread: message 0, sent by the cache-measuring tasks once
 * tempPath is filled, copies tempPath into cashSizeText.
 */
package com.zy.zy6618.person;

import android.os.Handler;
import android.os.Message;

// 系统更多-缓存显示类
class MoreCacheSizeHandler extends Handler {
    final MoreActivity activity;

    MoreCacheSizeHandler(MoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Other codes are ignored; no "data" is read, so empty messages are enough.
        switch (msg.what) {
            case 0:
                activity.cashSizeText.setText(activity.tempPath);
                break;
            default:
                break;
        }
    }
}
