/*
 * Closes the receive screen by finishing the activity it was built with whenever its view is
 * clicked.
 */
package com.zy.zy6618.person;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final MallOrderReceiveActivity activity;

    BackClickListener(MallOrderReceiveActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        activity.finish();
    }
}
