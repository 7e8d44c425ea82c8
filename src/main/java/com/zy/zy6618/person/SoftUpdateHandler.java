/*
 * Drives the update-download UI. Message 1 shows download progress. Message 2 installs the new
 * APK. Message 3 shows a download-error toast. None of them read a "data" bundle, so empty
 * messages work.
 */
package com.zy.zy6618.person;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.zy.ui.R;

// 系统更多-更新APP逻辑类
class SoftUpdateHandler extends Handler {
    final MoreActivity activity;

    SoftUpdateHandler(MoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // The handler reads the field, not the message, so downloadProgress must be
                // written before message 1 is sent.
                activity.progressBar.setProgress(activity.downloadProgress);
                break;
            case 2:
                // 安装新版APK
                activity.installApk();
                break;
            case 3:
                Toast.makeText(activity, activity.getString(R.string.soft_update_downerr), Toast.LENGTH_LONG).show();
                break;
            default:
                break;
        }
    }
}
