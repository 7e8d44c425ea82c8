/*
 * Handles the back button on the order management screen by finishing the activity.
 */
package com.zy.zy6618.person;

import android.view.View;

class OrderManageBackListener implements View.OnClickListener {

    final PersonOrderManageActivity activity;

    OrderManageBackListener(PersonOrderManageActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
