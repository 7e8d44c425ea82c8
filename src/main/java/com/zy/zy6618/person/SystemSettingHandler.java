/*
 * Shows the cache size on the setting screen. Message 0 copies cacheFileName, written by the size
 * runnables, into cacheSizeView, and other messages are ignored.
 */
package com.zy.zy6618.person;

import android.os.Handler;
import android.os.Message;

class SystemSettingHandler extends Handler {

    final PersonMySystemSetting setting;

    SystemSettingHandler(PersonMySystemSetting setting) {
        this.setting = setting;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                this.setting.cacheSizeView.setText(this.setting.cacheFileName);
            default:
                break;
        }
    }
}
