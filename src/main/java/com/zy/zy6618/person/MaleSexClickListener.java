/*
 * Chooses male, but only while the sex popup is showing: closes it, stores the localized male
 * string in pendingSex and sends it to updateSex.
 */
package com.zy.zy6618.person;

import android.view.View;

import com.zy.ui.R;

// 选择性别点击事件
class MaleSexClickListener implements View.OnClickListener {
    final ModifyPersonInfoActivity activity;

    MaleSexClickListener(ModifyPersonInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A click arriving once the popup is closed is ignored and sends no update.
        if (activity.sexPopup.isShowing()) {
            activity.sexPopup.dismiss();
            activity.pendingSex = activity.getString(R.string.person_sex_male);
            activity.updateSex(activity.pendingSex);
        }
    }
}
