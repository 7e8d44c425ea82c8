/*
 * OK button of the pay password dialog. When the password field isn't blank, it records the
 * order's row on the fragment and calls confirmReceive with the password and the orderId from
 * orderInfo.
 */
package com.zy.zy6618.cloud;

import android.view.View;

import com.zy.zy6618.widget.PayPasswordDialog;

import java.util.HashMap;

class PayConfirmClickListener implements View.OnClickListener {
    final PayDialogOpenListener parent;

    private final int position;
    private final HashMap orderInfo;

    PayConfirmClickListener(PayDialogOpenListener parent, int position, HashMap orderInfo) {
        this.parent = parent;
        this.position = position;
        this.orderInfo = orderInfo;
    }

    @Override
    public void onClick(View v) {
        // Whitespace-only input is ignored; the trim is used only for this check, and the text is
        // sent as typed.
        if (!PayPasswordDialog.payPwdEditText.getText().toString().trim().equals("")) {
            parent.holder.fragment.position = position;
            parent.holder.fragment.confirmReceive(PayPasswordDialog.payPwdEditText.getText().toString(), (String) orderInfo.get("orderId"));
        }
    }
}
