/*
 * Minus button for the purchase count: it lowers buyNums by one but never below 1, writes it to
 * the count field, and recomputes the win-chance and total labels.
 */
package com.zy.zy6618.cloud;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zy.ui.R;

class DetailDecreaseListener implements View.OnClickListener {
    final CloudDetailActivity activity;

    private final TextView priceView, totalView;
    private final ImageView iconView;

    DetailDecreaseListener(CloudDetailActivity activity, TextView priceView, ImageView iconView, TextView totalView) {
        this.activity = activity;

        this.priceView = priceView;
        this.iconView = iconView;
        this.totalView = totalView;
    }

    @Override
    public void onClick(View v) {
        // At 1 the click does nothing, so the labels keep their last values.
        if (activity.buyNums > 1) {
            activity.buyNums--;
            activity.buyNumsEdit.setText(String.valueOf(activity.buyNums));
            // Uses the same formula as DetailCountWatcher; for example, going from 5 to 4 of 400
            // changes the chance from 1.25 to 1.0.
            priceView.setText(String.format(activity.getString(R.string.CloudDetail_BuyWinChanceHint), Math.max(0.01, 1.0f * activity.buyNums / activity.totalNums * 100.0f)));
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
