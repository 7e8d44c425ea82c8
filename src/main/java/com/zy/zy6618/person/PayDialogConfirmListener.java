/*
 * Checks the password typed in the list's confirm-receipt dialog. When its length is valid, it
 * asks the fragment to receive the order at the stored row with that password.
 */
package com.zy.zy6618.person;

import android.view.View;
import android.widget.EditText;

import com.zy.ui.R;
import com.zy.utils.CommonUtils;

import java.util.HashMap;

class PayDialogConfirmListener implements View.OnClickListener {
    final OrderPayDialogOpenListener payDialogOpener;
    private final EditText passwordField;
    private final int position;

    PayDialogConfirmListener(OrderPayDialogOpenListener payDialogOpener, EditText etPwd, int position) {
        this.payDialogOpener = payDialogOpener;
        this.passwordField = etPwd;
        this.position = position;
    }

    public void onClick(View view) {
        // Blank input, after trimming, is ignored without any message.
        if (!this.passwordField.getText().toString().trim().equals("")) {
            // Valid lengths are 6 to 20 characters inclusive, after trimming: "  123456  " passes
            // as 6 characters, while "12345" shows the password error. This listener leaves the
            // dialog open in both cases.
            if (this.passwordField.getText().toString().trim().length() >= 6 && this.passwordField.getText().toString().trim().length() <= 20) {
                this.payDialogOpener.adapterHolder.fragment.receiveOrder((String) ((HashMap) this.payDialogOpener.adapterHolder.items.get(this.position)).get("id"), this.passwordField.getText().toString().trim());
            } else {
                CommonUtils.showMessage(this.payDialogOpener.adapterHolder.fragment.getActivity(), this.payDialogOpener.adapterHolder.fragment.getString(R.string.person_order_pay_pwd_error));
            }
        }
    }
}
