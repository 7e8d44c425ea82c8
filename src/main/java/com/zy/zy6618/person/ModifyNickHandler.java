/*
 * Routes the save-nickname reply: what 1 gives the trimmed body to parseSaveNick, what 2 shows the
 * HTTP-error toast, other codes do nothing.
 */
package com.zy.zy6618.person;

import android.os.Handler;
import android.os.Message;

import com.zy.ui.R;
import com.zy.utils.CommonUtils;

// 修改个人-保存昵称响应类
class ModifyNickHandler extends Handler {
    final ModifyPersonNickActivity activity;

    ModifyNickHandler(ModifyPersonNickActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Read before the switch, so every message, error ones too, must carry a "data" string.
        String response = msg.getData().getString("data").trim();
        switch (msg.what) {
            case 1:
                activity.parseSaveNick(response);
                break;
            case 2:
                CommonUtils.showToast(activity, activity.getResources().getString(R.string.Error_HttpErr));
                break;
            default:
                break;
        }
    }
}
