/*
 * Reloads the order detail on click by calling the activity's loadOrderDetail with the flag set to
 * true.
 */
package com.zy.zy6618.person;

import android.view.View;

class OrderDetailRefreshClickListener implements View.OnClickListener {
    final PersonOrderManageDetailActivity activity;

    OrderDetailRefreshClickListener(PersonOrderManageDetailActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        this.activity.loadOrderDetail(true);
    }
}
