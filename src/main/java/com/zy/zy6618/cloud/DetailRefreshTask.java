/*
 * Runnable that reloads the item detail with loadDetail(false), where the reload button passes
 * true.
 */
package com.zy.zy6618.cloud;

class DetailRefreshTask implements Runnable {
    final CloudDetailActivity activity;

    DetailRefreshTask(CloudDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.loadDetail(false);
    }
}
