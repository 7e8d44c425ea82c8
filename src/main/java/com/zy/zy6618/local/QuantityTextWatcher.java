/*
 * Checks the quantity field as the user types and keeps the button backgrounds in step with the
 * value: the minus button is gray at 1, the plus button is gray at maxBuyNum, and both are red
 * otherwise. Values above maxBuyNum are replaced by maxBuyNum. Values below 1 stay in the field
 * and leave the buttons unchanged.
 */
package com.zy.zy6618.local;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ImageButton;

import com.zy.ui.R;
import com.zy.utils.AppUtils;

class QuantityTextWatcher implements TextWatcher {
    final ZeroProductDetailActivity activity;

    private final ImageButton decreaseButton;

    private final ImageButton increaseButton;

    private final EditText quantityField;

    QuantityTextWatcher(ZeroProductDetailActivity activity, ImageButton decreaseButton, ImageButton increaseButton, EditText quantityField) {
        this.activity = activity;
        this.decreaseButton = decreaseButton;
        this.increaseButton = increaseButton;
        this.quantityField = quantityField;
    }

    public void afterTextChanged(Editable editable) {
    }

    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence text, int start, int before, int count) {
        // An empty field is skipped, leaving both buttons as they were.
        if (!String.valueOf(text).equals("")) {
            int i = AppUtils.toIntSafe("" + text);
            // For example, with maxBuyNum 5, typing 8 becomes 5 with a gray plus, 0 stays with no
            // button change, and 3 makes both buttons red.
            if ((1 > i) || (i > this.activity.maxBuyNum)) {
                // Clamp values above the allowed maximum
                if ((1 <= i) && (i > this.activity.maxBuyNum)) {
                    // If this watcher is attached to quantityField, setText calls onTextChanged
                    // again with maxBuyNum, which then takes the in-range branch.
                    this.quantityField.setText(String.valueOf(this.activity.maxBuyNum));
                    this.quantityField.setSelection(this.quantityField.length());
                    this.increaseButton.setBackgroundResource(R.drawable.btn_gray_square);
                }
            } else {
                // At 1 the minus button turns gray, since the quantity cannot go lower.
                if (i == 1) {
                    this.decreaseButton.setBackgroundResource(R.drawable.btn_gray_square);
                } else {
                    this.decreaseButton.setBackgroundResource(R.drawable.btn_red_square_n);
                }

                // At maxBuyNum the plus button turns gray, and any lower value turns it red.
                if (i == this.activity.maxBuyNum) {
                    this.increaseButton.setBackgroundResource(R.drawable.btn_gray_square);
                } else {
                    this.increaseButton.setBackgroundResource(R.drawable.btn_red_square_n);
                }

            }

        }
    }
}
