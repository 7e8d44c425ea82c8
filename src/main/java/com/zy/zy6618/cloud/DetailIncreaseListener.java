/*
 * Plus button for the purchase count: it raises buyNums by one up to remainingNums, writes it to
 * the count field, and recomputes the win-chance and total labels.
 */
package com.zy.zy6618.cloud;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zy.ui.R;

class DetailIncreaseListener implements View.OnClickListener {
    final CloudDetailActivity activity;

    private final TextView priceView, totalView;
    private final ImageView iconView;

    DetailIncreaseListener(CloudDetailActivity activity, TextView priceView, ImageView iconView, TextView totalView) {
        this.activity = activity;

        this.priceView = priceView;
        this.iconView = iconView;
        this.totalView = totalView;
    }

    @Override
    public void onClick(View v) {
        // At remainingNums the click does nothing; with 3 left, the count goes 1, 2, 3 and stops.
        if (activity.buyNums < activity.remainingNums) {
            activity.buyNums++;
            activity.buyNumsEdit.setText(String.valueOf(activity.buyNums));
            // For example, raising 1 to 2 of 400 changes the chance from 0.25 to 0.5.
            priceView.setText(String.format(activity.getString(R.string.CloudDetail_BuyWinChanceHint), Math.max(0.01, 1.0f * activity.buyNums / activity.totalNums * 100.0f)));
            // The total is score × buyNums when money is 0, and otherwise money × buyNums with two
            // decimals.
            if (activity.money == 0) {
                iconView.setVisibility(View.VISIBLE);
                totalView.setText(String.format("%d", activity.score * activity.buyNums));
            } else {
                iconView.setVisibility(View.GONE);
                totalView.setText(String.format("￥%.2f", activity.money * activity.buyNums));
            }
        }
    }
}
