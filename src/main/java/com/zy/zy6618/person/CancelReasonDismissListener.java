/*
 * Closes the cancel-reason dialog without sending anything when its cancel button is clicked. The
 * held OrderCancelClickListener2 is stored but never read by onClick.
 */
package com.zy.zy6618.person;

import android.view.View;

import com.zy.zy6618.widget.RefuseInfoDialog;

class CancelReasonDismissListener implements View.OnClickListener {
    final OrderCancelClickListener2 cancelHolder;
    private final RefuseInfoDialog dialog;

    CancelReasonDismissListener(OrderCancelClickListener2 cancelHolder, RefuseInfoDialog dialog) {
        this.cancelHolder = cancelHolder;
        this.dialog = dialog;
    }

    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
