/*
 * Load-more handler for the detail activity's goods list. It sets pageSize to 6 when goodsType is
 * "2" and 10 otherwise, then loadGoodsList is called.
 */
package com.zy.zy6618.local;

import android.view.View;

import com.zy.ui.R;

class MoreGoodsClickListener implements View.OnClickListener {

    final ZeroProductDetailActivity activity;

    MoreGoodsClickListener(ZeroProductDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.goodsType.equals("2")) {
            activity.pageSize = 6;
            // The first click only clears isFirstLoad, so the starting pageIndex is loaded before
            // any increment.
            if (activity.isFirstLoad) {
                activity.isFirstLoad = false;
            }
            else {
                activity.pageIndex++;
            }
        }
        else {
            activity.pageSize = 10;
            if (activity.isFirstLoad) {
                activity.isFirstLoad = false;
            }
            else {
                activity.pageIndex++;
            }
        }

        activity.findViewById(R.id.ivMoreGood).setVisibility(View.GONE);
        activity.findViewById(R.id.pbLoadMoreBuy).setVisibility(View.VISIBLE);

        activity.loadGoodsList();
    }
}
