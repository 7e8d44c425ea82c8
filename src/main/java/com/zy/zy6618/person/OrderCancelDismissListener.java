/*
 * Handles the cancel-order dialog's cancel button. It only dismisses the dialog, so nothing is
 * sent and the order is left as it is.
 */
package com.zy.zy6618.person;

import android.view.View;

import com.zy.zy6618.widget.RefuseInfoDialog;

class OrderCancelDismissListener implements View.OnClickListener {

    final OrderCancelClickListener listener;
    private final RefuseInfoDialog dialog;

    OrderCancelDismissListener(OrderCancelClickListener listener, RefuseInfoDialog dialog) {
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
