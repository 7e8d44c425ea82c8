/*
 * Handles the user-info load reply. The loading layout is hidden and the content shown first. What
 * 1 then parses the info. What 2 shows the error layout and hides the content again.
 */
package com.zy.zy6618.person;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.zy.ui.R;

/**
 * 修改个人信息-加载信息响应类
 */
class ModifyPersonInfoHandler extends Handler {
    final ModifyPersonInfoActivity activity;

    ModifyPersonInfoHandler(ModifyPersonInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // These two steps run for every code, so an unknown code still leaves the content visible.
        activity.netLoadingLayout.setVisibility(View.GONE);
        activity.findViewById(R.id.layoutDisplayAll).setVisibility(View.VISIBLE);
        String response = msg.getData().getString("data").trim();
        switch (msg.what) {
            case 1:
                activity.parseUserInfo(response);
                break;
            case 2:
                activity.netErrorLayout.setVisibility(View.VISIBLE);
                // INVISIBLE keeps the content's space in the layout, unlike GONE.
                activity.findViewById(R.id.layoutDisplayAll).setVisibility(View.INVISIBLE);
                break;
            default:
                break;
        }
    }
}
