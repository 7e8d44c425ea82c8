/*
 * Calls loadGoods(true) when clicked, which is the same call the filter listener makes.
 */
package com.zy.zy6618.local;

import android.view.View;

class GoodsListLoadMoreListener implements View.OnClickListener {
    final GoodsListActivity activity;

    GoodsListLoadMoreListener(GoodsListActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        activity.loadGoods(true);
    }
}
