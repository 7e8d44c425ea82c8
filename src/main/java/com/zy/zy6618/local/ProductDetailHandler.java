/*
 * Delivers an add-to-favorites result. What 1 hands the trimmed "data" string to
 * onAddFavoriteResult, and what 2 shows an HTTP error toast through CommonUtils.
 */
package com.zy.zy6618.local;

import android.os.Handler;
import android.os.Message;

import com.zy.ui.R;
import com.zy.utils.CommonUtils;

class ProductDetailHandler extends Handler {
    final ZeroProductDetailActivity activity;

    ProductDetailHandler(ZeroProductDetailActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message message) {
        // Every message needs a "data" string, since it is trimmed before what is checked.
        String str = message.getData().getString("data").trim();
        switch (message.what) {
            case 1:
                activity.onAddFavoriteResult(str);
                break;
            case 2:
                CommonUtils.showToast(activity, activity.getResources().getString(R.string.Error_HttpErr));
                break;
        }
    }
}
