/*
 * Handles a click by dismissing the refund type menu; the refund type chosen so far stays as it
 * is.
 */
package com.zy.zy6618.person;

import android.view.View;

class RefundDismissListener implements View.OnClickListener {

    final PersonMyZeroProductRefundActivity activity;

    RefundDismissListener(PersonMyZeroProductRefundActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.refundTypeMenu.dismiss();
    }
}
