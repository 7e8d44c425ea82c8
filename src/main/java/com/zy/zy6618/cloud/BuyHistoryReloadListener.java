/*
 * Click handler that reloads the purchase history by calling loadData(true), where the pull
 * callbacks pass false.
 */
package com.zy.zy6618.cloud;

import android.view.View;

class BuyHistoryReloadListener implements View.OnClickListener {
    final CloudBuyHistroyActivity activity;

    BuyHistoryReloadListener(CloudBuyHistroyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.loadData(true);
    }
}
