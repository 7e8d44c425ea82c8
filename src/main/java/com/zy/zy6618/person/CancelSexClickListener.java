package com.zy.zy6618.person;

import android.view.View;

/**
 * Closes the sex popup without touching pendingSex or sending an update.
 */
class CancelSexClickListener implements View.OnClickListener {
    final ModifyPersonInfoActivity activity;

    CancelSexClickListener(ModifyPersonInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.sexPopup.dismiss();
    }
}
