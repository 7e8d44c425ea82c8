/*
 * Calls loadDetail(true) on the product detail screen when its view is clicked.
 */
package com.zy.zy6618.local;

import android.view.View;

class ProductDetailToggleListener implements View.OnClickListener {
    final ZeroProductDetailActivity activity;

    ProductDetailToggleListener(ZeroProductDetailActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        activity.loadDetail(true);
    }
}
