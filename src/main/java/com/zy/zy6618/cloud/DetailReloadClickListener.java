/*
 * Click handler that reloads the item detail with loadDetail(true), the same call
 * DetailRetryHandler makes.
 */
package com.zy.zy6618.cloud;

import android.view.View;

class DetailReloadClickListener implements View.OnClickListener {
    final CloudDetailActivity activity;

    DetailReloadClickListener(CloudDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.loadDetail(true);
    }
}
