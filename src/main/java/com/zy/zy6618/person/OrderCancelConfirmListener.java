/*
 * Handles the cancel-order dialog's confirm button. It requires a non-blank reason, then asks the
 * activity to close orderId with it and dismisses the dialog.
 */
package com.zy.zy6618.person;

import android.view.View;

import com.zy.ui.R;
import com.zy.zy6618.widget.RefuseInfoDialog;
import com.zy.utils.CommonUtils;

class OrderCancelConfirmListener implements View.OnClickListener {

    final OrderCancelClickListener listener;
    private final RefuseInfoDialog dialog;

    OrderCancelConfirmListener(OrderCancelClickListener listener, RefuseInfoDialog dialog) {
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The text comes from the static inputEditText on RefuseInfoDialog, not from this dialog
        // instance.
        String inputText = RefuseInfoDialog.inputEditText.getText().toString().trim();
        // A blank or whitespace-only reason shows an error toast and leaves the dialog open for
        // another try.
        if (inputText.equals("")) {
            CommonUtils.showToast(this.listener.activity, this.listener.activity.getString(R.string
                    .person_order_cancle_reason_error));
        } else {
            this.listener.activity.closeOrder(this.listener.activity.orderId, inputText);
            this.dialog.dismiss();
        }
    }
}
