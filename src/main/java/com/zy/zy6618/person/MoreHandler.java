/*
 * Handles the version-check reply. What 1 gives the trimmed body to handleVersionResponse. What 2
 * puts latestVersion into versionText.
 */
package com.zy.zy6618.person;

import android.os.Handler;
import android.os.Message;

// 系统更多-处理响应数据
class MoreHandler extends Handler {
    final MoreActivity activity;

    MoreHandler(MoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Read before the switch, so both codes need a "data" string even though what 2 does not
        // use it.
        String response = msg.getData().getString("data").trim();
        switch (msg.what) {
            case 1:
                activity.handleVersionResponse(response);
                break;
            case 2:
                // 最新版本为当前版本
                activity.versionText.setText(activity.latestVersion);
                break;
            default:
                break;
        }
    }
}
