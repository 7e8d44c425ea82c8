/*
 * Dismisses the fragment's current pay-password dialog on click, reaching it through the
 * OrderPayDialogOpenListener that created this listener.
 */
package com.zy.zy6618.person;

import android.view.View;

class PayDialogCancelListener implements View.OnClickListener {
    final OrderPayDialogOpenListener payDialogOpener;

    PayDialogCancelListener(OrderPayDialogOpenListener listener) {
        this.payDialogOpener = listener;
    }

    public void onClick(View view) {
        this.payDialogOpener.adapterHolder.fragment.dialog.dismiss();
    }
}
