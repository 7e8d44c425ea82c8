/*
 * Click action that asks the activity to load the user info again by calling loadUserInfo with
 * true.
 */
package com.zy.zy6618.person;

import android.view.View;

/**
 * 修改个人信息-加载信息点击事件
 */
class ModifyPersonInfoSaveClickListener implements View.OnClickListener {
    final ModifyPersonInfoActivity activity;

    ModifyPersonInfoSaveClickListener(ModifyPersonInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.loadUserInfo(true);
    }
}
