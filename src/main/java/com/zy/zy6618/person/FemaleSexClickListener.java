/*
 * Chooses female: closes the sex popup, stores the localized female string in pendingSex and
 * passes it to updateSex, without first checking that the popup is showing.
 */
package com.zy.zy6618.person;

import android.view.View;

import com.zy.ui.R;

// 选择性别点击事件
class FemaleSexClickListener implements View.OnClickListener {
    final ModifyPersonInfoActivity activity;

    FemaleSexClickListener(ModifyPersonInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.sexPopup.dismiss();
        activity.pendingSex = activity.getString(R.string.person_sex_female);
        activity.updateSex(activity.pendingSex);
    }
}
