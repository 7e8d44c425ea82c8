/*
 * Applies a goods-list response to the activity on the main thread. Loading indicators are cleared
 * for every message. Then what 1 shows the list and parses the trimmed "data" string as sellers
 * when sortType is 1, or as goods otherwise. What 2 shows the error layout.
 */
package com.zy.zy6618.local;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class GoodsListDataHandler extends Handler {
    final GoodsListActivity activity;

    GoodsListDataHandler(GoodsListActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message message) {
        // Cleared first, whatever the outcome, so GoodsListPullListener can start another refresh.
        activity.loadingMore = false;
        activity.loadingLayout.setVisibility(View.GONE);
        activity.goodsListView.stopRefresh(false);
        activity.goodsListView.stopLoadMore(false);
        String str = message.getData().getString("data").trim();
        switch (message.what) {
            case 1:
                activity.contentLayout.setVisibility(View.VISIBLE);
                activity.goodsListView.setVisibility(View.VISIBLE);
                if (activity.sortType == 1) {
                    activity.parseSellerList(str);
                } else {
                    activity.parseGoodsList(str);
                }

                activity.headerButton.setButtonsEnabled(true);
                break;

            case 2:
                activity.errorLayout.setVisibility(View.VISIBLE);
                break;
        }
    }
}
