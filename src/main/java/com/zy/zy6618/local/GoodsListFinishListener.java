/*
 * Finishes the goods-list activity when the view it is attached to is clicked.
 */
package com.zy.zy6618.local;

import android.view.View;

class GoodsListFinishListener implements View.OnClickListener {
    final GoodsListActivity activity;

    GoodsListFinishListener(GoodsListActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        activity.finish();
    }
}
