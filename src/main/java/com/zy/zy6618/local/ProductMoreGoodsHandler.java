/*
 * Finishes loading the other-goods list on the product detail screen. Progress views are hidden
 * and the more-goods icon is restored for any result. Then what 1 parses the trimmed response and
 * what 2 shows an error toast.
 */
package com.zy.zy6618.local;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.zy.ui.R;

class ProductMoreGoodsHandler extends Handler {
    final ZeroProductDetailActivity activity;

    ProductMoreGoodsHandler(ZeroProductDetailActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message message) {
        // Reset first, so the load-more control is usable again even after a failure.
        this.activity.otherBuyProgress.setVisibility(View.GONE);
        this.activity.findViewById(R.id.ivMoreGood).setVisibility(View.VISIBLE);
        this.activity.findViewById(R.id.pbLoadMoreBuy).setVisibility(View.GONE);
        String str = message.getData().getString("data").trim();
        switch (message.what) {
            case 1:
                activity.parseGoodsList(str);
                break;

            case 2:
                Toast.makeText(activity, activity.getString(R.string.Error_HttpErr), Toast.LENGTH_LONG).show();
                break;
        }
    }
}
