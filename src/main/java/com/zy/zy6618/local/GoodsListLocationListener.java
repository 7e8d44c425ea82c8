/*
 * Starts a location request when the location view is clicked, showing a hint and a spinning
 * animation while it runs.
 */
package com.zy.zy6618.local;

import android.view.View;

import com.zy.ui.R;

class GoodsListLocationListener implements View.OnClickListener {
    final GoodsListActivity activity;

    GoodsListLocationListener(GoodsListActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        // The locating flag blocks repeat requests while one is in progress.
        if (!activity.locating) {
            activity.addressView.setText(R.string.SellerList_LocationHint);
            activity.rotateAnimation.start();
            activity.locating = true;
            activity.locationClient.start();
        }
    }
}
