/*
 * Opens a cancel-order dialog for one row of the order list, with its title and hint taken from
 * string resources. It wires the dialog's two buttons to listeners that share the same dialog
 * instance.
 */
package com.zy.zy6618.person;

import android.view.View;

import com.zy.ui.R;
import com.zy.zy6618.widget.RefuseInfoDialog;

class OrderCancelClickListener2 implements View.OnClickListener {
    final PersonOrderManageFragment.OrderAdapter adapterHolder;
    private final int position;

    OrderCancelClickListener2(PersonOrderManageFragment.OrderAdapter adapter, int position) {
        this.adapterHolder = adapter;
        this.position = position;
    }

    public void onClick(View view) {
        RefuseInfoDialog dialog = RefuseInfoDialog.create(this.adapterHolder.fragment.getActivity());
        dialog.setTitleText(this.adapterHolder.fragment.getString(R.string.person_order_cancle_title));
        dialog.setInputHint(this.adapterHolder.fragment.getString(R.string.person_order_cancle_reason));
        // The confirm listener gets this listener, to reach the adapter and fragment, plus the row
        // position, so the order id is resolved only when the user confirms.
        dialog.setOkListener(new CancelReasonConfirmListener(this, this.position, dialog));
        dialog.setCancelListener(new CancelReasonDismissListener(this, dialog));
        dialog.show();
    }
}
