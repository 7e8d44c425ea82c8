/*
 * Plus-button handler for the buy dialog's quantity field. It raises the parsed value by one while
 * it is below the activity's maxBuyNum. The plus button turns gray once the cap is reached, and
 * the minus button is shown red again.
 */
package com.zy.zy6618.local;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import com.zy.ui.R;
import com.zy.utils.AppUtils;

class QuantityIncreaseListener implements View.OnClickListener {

    final ZeroProductDetailActivity activity;
    private final EditText input;
    private final ImageButton plusButton;
    private final ImageButton minusButton;

    QuantityIncreaseListener(final ZeroProductDetailActivity activity,
            final EditText input, final ImageButton plusButton,
            final ImageButton minusButton) {
        this.activity = activity;
        this.input = input;
        this.plusButton = plusButton;
        this.minusButton = minusButton;
    }

    public void onClick(View view) {
        int original = AppUtils
                .toIntSafe(input.getText().toString());
        // For example, with maxBuyNum 5, "4" becomes 5 and plus turns gray, while "5" leaves
        // everything unchanged.
        if (original < activity.maxBuyNum) {
            int quantity = original + 1;
            if (quantity == activity.maxBuyNum) {
                plusButton.setBackgroundResource(R.drawable.btn_gray_square);
            }
            else {
                plusButton.setBackgroundResource(R.drawable.btn_red_square_n);
            }
            minusButton.setBackgroundResource(R.drawable.btn_red_square_n);
            input.setText(String.valueOf(quantity));
            // This puts the cursor after the new digits.
            input.setSelection(input.length());
        }
    }
}
