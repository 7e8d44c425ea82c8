/*
 * Delivers a remove-from-favorites result. What 1 hands the trimmed "data" string to
 * onRemoveFavoriteResult, and what 2 shows an HTTP error toast.
 */
package com.zy.zy6618.local;

import android.os.Handler;
import android.os.Message;

import com.zy.ui.R;
import com.zy.utils.CommonUtils;

class ProductDetailReloadHandler extends Handler {
    final ZeroProductDetailActivity activity;

    ProductDetailReloadHandler(ZeroProductDetailActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message message) {
        String str = message.getData().getString("data").trim();
        // Other what values are ignored, though "data" is still read and trimmed first.
        switch (message.what) {
            case 1:
                activity.onRemoveFavoriteResult(str);
                break;

            case 2:
                CommonUtils.showToast(activity, activity.getResources().getString(R.string.Error_HttpErr));
                break;
        }
    }
}
