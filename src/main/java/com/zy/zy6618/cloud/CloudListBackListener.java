/*
 * Back button handler that closes the cloud list screen by finishing its CloudListActivity.
 */
package com.zy.zy6618.cloud;

import android.view.View;

class CloudListBackListener implements View.OnClickListener {
    final CloudListActivity activity;

    CloudListBackListener(CloudListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
