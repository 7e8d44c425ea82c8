/*
 * Finishes loading the product detail. The loading layout is hidden for any result, then what 1
 * parses the trimmed response and what 2 shows the error layout.
 */
package com.zy.zy6618.local;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class ProductDetailLoadHandler extends Handler {
    final ZeroProductDetailActivity activity;

    ProductDetailLoadHandler(ZeroProductDetailActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message message) {
        // Hidden first, so neither branch leaves the spinner showing.
        activity.loadingLayout.setVisibility(View.GONE);
        String str = message.getData().getString("data").trim();
        switch (message.what) {
            case 1:
                activity.parseDetail(str);
                break;

            case 2:
                activity.errorLayout.setVisibility(View.VISIBLE);
                break;
        }
    }
}
