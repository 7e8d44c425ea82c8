/*
 * Checks the purchase count typed on the detail screen and refreshes the win-chance and total
 * labels beside it. After each edit it turns a zero count into 1, caps the count at remainingNums
 * and stores it in buyNums, then recomputes both labels.
 */
package com.zy.zy6618.cloud;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zy.utils.AppUtils;
import com.zy.ui.R;

class DetailCountWatcher implements TextWatcher {
    final CloudDetailActivity activity;

    private final TextView priceView, totalView;
    private final ImageView iconView;

    DetailCountWatcher(CloudDetailActivity activity, TextView priceView, ImageView iconView, TextView totalView) {
        this.activity = activity;

        this.priceView = priceView;
        this.iconView = iconView;
        this.totalView = totalView;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int before,
                                  int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        int num = AppUtils.toIntSafe(activity.buyNumsEdit.getText().toString().trim());
        // A count read as 0 becomes 1, and the whole text is selected so the next digit typed
        // replaces it.
        if (num == 0) {
            activity.buyNums = 1;
            // setText runs this watcher again with the corrected text.
            activity.buyNumsEdit.setText(String.valueOf(activity.buyNums));
            activity.buyNumsEdit.setSelection(0, activity.buyNumsEdit.getText().length());
        } else if (num > activity.remainingNums) {
            activity.buyNums = activity.remainingNums;
            activity.buyNumsEdit.setText(String.valueOf(activity.buyNums));
            activity.buyNumsEdit.setSelection(activity.buyNumsEdit.getText().length());
        } else {
            activity.buyNums = num;
        }
        // The chance is buyNums / totalNums as a percentage, floored at 0.01. For example, 3 of
        // 200 gives 1.5, while 1 of 50000 gives 0.002 and is shown as 0.01.
        priceView.setText(String.format(activity.getString(R.string.CloudDetail_BuyWinChanceHint), Math.max(0.01, 1.0f * activity.buyNums / activity.totalNums * 100.0f)));
        // When money is 0, the total is score × buyNums shown with the icon. Otherwise the icon is
        // hidden and the total is money × buyNums, so 4 × 1.5 shows ￥6.00.
        if (activity.money == 0) {
            iconView.setVisibility(View.VISIBLE);
            totalView.setText(String.format("%d", activity.score * activity.buyNums));
        } else {
            iconView.setVisibility(View.GONE);
            totalView.setText(String.format("￥%.2f", activity.money * activity.buyNums));
        }
    }
}
