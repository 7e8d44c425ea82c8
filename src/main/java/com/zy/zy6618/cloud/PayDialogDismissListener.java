/*
 * Cancel button of the pay password dialog; it dismisses the dialog that PayDialogOpenListener
 * stored in the fragment's progressDialog.
 */
package com.zy.zy6618.cloud;

import android.view.View;

class PayDialogDismissListener implements View.OnClickListener {
    final PayDialogOpenListener parent;

    PayDialogDismissListener(PayDialogOpenListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        parent.holder.fragment.progressDialog.dismiss();
    }
}
