/*
 * Checks the password typed in the detail screen's confirm-receipt dialog and sends it, with the
 * activity's orderId, through receiveOrder.
 */
package com.zy.zy6618.person;

import android.view.View;
import android.widget.EditText;

import com.zy.ui.R;
import com.zy.utils.CommonUtils;

class PayPasswordConfirmListener implements View.OnClickListener {
    final OrderPayDialogClickListener payDialogListener;
    private final EditText passwordField;

    PayPasswordConfirmListener(OrderPayDialogClickListener payDialogListener, EditText etPwd) {
        this.payDialogListener = payDialogListener;
        this.passwordField = etPwd;
    }

    public void onClick(View view) {
        // Empty input does nothing. Otherwise the trimmed text must be 6 to 20 characters, so a
        // 21-character entry shows the password error instead of calling receiveOrder.
        if (!this.passwordField.getText().toString().trim().equals("")) {
            if (this.passwordField.getText().toString().trim().length() >= 6 && this.passwordField.getText().toString().trim().length() <= 20) {
                this.payDialogListener.activity.receiveOrder(this.payDialogListener.activity.orderId, this.passwordField.getText().toString().trim());
            } else {
                CommonUtils.showMessage(this.payDialogListener.activity, this.payDialogListener.activity.getString(R.string.person_order_pay_pwd_error));
            }
        }
    }
}
