/*
 * Closes the order detail screen on click by calling finish on the activity it was built with.
 */
package com.zy.zy6618.person;

import android.view.View;

class ActivityFinishClickListener implements View.OnClickListener {
    final PersonOrderManageDetailActivity activity;

    ActivityFinishClickListener(PersonOrderManageDetailActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        this.activity.finish();
    }
}
