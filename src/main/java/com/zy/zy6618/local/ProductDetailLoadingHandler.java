/*
 * Finishes loading a product's reviews. The review progress bar is hidden for every result, then
 * what 1 passes the trimmed response to parseReviews and what 2 shows an HTTP error toast.
 */
package com.zy.zy6618.local;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.zy.ui.R;
import com.zy.utils.CommonUtils;

class ProductDetailLoadingHandler extends Handler {
    final ZeroProductDetailActivity activity;

    ProductDetailLoadingHandler(ZeroProductDetailActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message message) {
        activity.reviewProgress.setVisibility(View.GONE);
        // Read for both outcomes, so error messages must also carry "data".
        String str = message.getData().getString("data").trim();
        switch (message.what) {
            case 1:
                activity.parseReviews(str);
                break;
            case 2:
                CommonUtils.showToast(activity, activity.getResources().getString(R.string.Error_HttpErr));
                break;
        }
    }
}
