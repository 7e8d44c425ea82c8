/*
 * Confirm handler for the quantity field. A positive value either becomes buyNum and opens order
 * confirmation, when replace is true, or is added to the cart for goodsId. The dialog then closes.
 * Zero or less leaves it open.
 */
package com.zy.zy6618.local;

import android.view.View;
import android.widget.EditText;

import com.zy.utils.AppUtils;

class QuantityInputListener implements View.OnClickListener {
    
    final ZeroProductDetailActivity activity;
    private final EditText input;
    private final boolean replace;

    QuantityInputListener(ZeroProductDetailActivity activity, EditText input, boolean replace) {
        this.activity = activity;
        this.input = input;
        this.replace = replace;
    }

    public void onClick(View view) {
        int quantity = AppUtils.toIntSafe(input.getText().toString());
        if (quantity > 0) {
            if (replace) {
                activity.buyNum = String.valueOf(quantity);
                activity.openOrderConfirm();
            }
            else {
                activity.addToCart(activity.goodsId, quantity);
            }
            activity.buyDialog.cancel();
        }
    }
}
