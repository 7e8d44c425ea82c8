/*
 * Checks the cancel reason typed into the refuse dialog. When the reason is not blank, it asks the
 * order fragment to close the order at the stored list position and then dismisses the dialog.
 */
package com.zy.zy6618.person;

import android.view.View;

import com.zy.ui.R;
import com.zy.zy6618.widget.RefuseInfoDialog;
import com.zy.utils.CommonUtils;

import java.util.HashMap;

class CancelReasonConfirmListener implements View.OnClickListener {
    final OrderCancelClickListener2 cancelHolder;
    private final int position;
    private final RefuseInfoDialog dialog;

    CancelReasonConfirmListener(OrderCancelClickListener2 cancelHolder, int position, RefuseInfoDialog dialog) {
        this.cancelHolder = cancelHolder;
        this.position = position;
        this.dialog = dialog;
    }

    public void onClick(View view) {
        // The text is read from RefuseInfoDialog's static input field, not from the dialog
        // instance held here, and trimmed so a reason made only of spaces counts as empty.
        String reason = RefuseInfoDialog.inputEditText.getText().toString().trim();
        // An empty reason shows an error message and leaves the dialog open so the user can try
        // again.
        if (reason.equals("")) {
            CommonUtils.showMessage(this.cancelHolder.adapterHolder.fragment.getActivity(), this.cancelHolder.adapterHolder.fragment.getString(R.string.person_order_cancle_reason_error));
        } else {
            // The order id is looked up in the adapter's row map at click time, so the stored
            // position must still point at the same order.
            this.cancelHolder.adapterHolder.fragment.closeOrder((String) ((HashMap) this.cancelHolder.adapterHolder.items.get(this.position)).get("id"), reason);
            this.dialog.dismiss();
        }

    }
}
