/*
 * Dismisses the pay-password dialog kept in the detail activity's progressDialog field. It reaches
 * the activity through the OrderPayDialogClickListener that created this listener.
 */
package com.zy.zy6618.person;

import android.view.View;

class DialogCancelClickListener implements View.OnClickListener {
    final OrderPayDialogClickListener payDialogListener;

    DialogCancelClickListener(OrderPayDialogClickListener listener) {
        this.payDialogListener = listener;
    }

    public void onClick(View view) {
        this.payDialogListener.activity.progressDialog.dismiss();
    }
}
