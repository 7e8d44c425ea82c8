/*
 * Builds and shows the cancel-order dialog for the order detail screen. It is a RefuseInfoDialog
 * titled and hinted for a cancel reason, with a confirm listener and a dismiss listener.
 */
package com.zy.zy6618.person;

import android.view.View;

import com.zy.ui.R;
import com.zy.zy6618.widget.RefuseInfoDialog;

class OrderCancelClickListener implements View.OnClickListener {

    final PersonOrderManageDetailActivity activity;

    OrderCancelClickListener(PersonOrderManageDetailActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        RefuseInfoDialog dialog = RefuseInfoDialog.create(this.activity);
        dialog.setTitleText(this.activity.getString(R.string.person_order_cancle_title));
        dialog.setInputHint(this.activity.getString(R.string.person_order_cancle_reason));
        // Both listeners get the dialog so they can dismiss it; the confirm one reaches the
        // activity through this object.
        dialog.setOkListener(new OrderCancelConfirmListener(this, dialog));
        dialog.setCancelListener(new OrderCancelDismissListener(this, dialog));
        dialog.show();
    }
}
