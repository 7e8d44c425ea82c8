/*
 * Handles the third-party binding reply: loadingBar is hidden for any code, then only what 1 gives
 * the trimmed body to parseThirdBind.
 */
package com.zy.zy6618.person;

import android.os.Handler;
import android.os.Message;
import android.view.View;

// 修改个人信息-加载绑定信息响应类
class ModifyPersonInfoLoadHandler extends Handler {
    final ModifyPersonInfoActivity activity;

    ModifyPersonInfoLoadHandler(ModifyPersonInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        String response = msg.getData().getString("data").trim();
        activity.loadingBar.setVisibility(View.GONE);
        // There is no case for what 2, so a failed request only hides the bar.
        switch (msg.what) {
            case 1:
                activity.parseThirdBind(response);
                break;
            default:
                break;
        }
    }
}
