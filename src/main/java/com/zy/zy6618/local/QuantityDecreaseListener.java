/*
 * Lowers the quantity field by one when the minus button is clicked, never below 1. It sets the
 * minus button gray at 1 and red otherwise, and always sets the plus button red.
 */
package com.zy.zy6618.local;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import com.zy.ui.R;
import com.zy.utils.AppUtils;

class QuantityDecreaseListener implements View.OnClickListener {
    final ZeroProductDetailActivity activity;

    private final EditText quantityField;

    private final ImageButton decreaseButton;

    private final ImageButton increaseButton;

    QuantityDecreaseListener(ZeroProductDetailActivity activity, EditText quantityField, ImageButton decreaseButton, ImageButton increaseButton) {
        this.activity = activity;
        this.quantityField = quantityField;
        this.decreaseButton = decreaseButton;
        this.increaseButton = increaseButton;
    }

    public void onClick(View view) {
        int i = AppUtils.toIntSafe(this.quantityField.getText().toString());
        // Values of 1 or below leave the field unchanged. For example, 3 becomes 2 with both
        // buttons red, and 2 becomes 1 with a gray minus.
        if (i > 1) {
            i--;
            if (i == 1) {
                this.decreaseButton.setBackgroundResource(R.drawable.btn_gray_square);
            } else {
                this.decreaseButton.setBackgroundResource(R.drawable.btn_red_square_n);
            }

            this.increaseButton.setBackgroundResource(R.drawable.btn_red_square_n);
            this.quantityField.setText(String.valueOf(i));
            // Keeps the cursor at the end of the new text.
            this.quantityField.setSelection(this.quantityField.length());
        }
    }
}
