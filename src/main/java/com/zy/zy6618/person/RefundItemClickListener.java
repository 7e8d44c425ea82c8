/*
 * Applies a choice from the refund type menu. The row position is stored as refundTypeIndex, the
 * matching refundTypes entry is shown in the label, and the menu closes.
 */
package com.zy.zy6618.person;

import android.view.View;
import android.widget.AdapterView;

class RefundItemClickListener implements AdapterView.OnItemClickListener{

    final PersonMyZeroProductRefundActivity activity;

    RefundItemClickListener(PersonMyZeroProductRefundActivity activity){
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        this.activity.refundTypeIndex = position;
        // The position indexes refundTypes directly, so the menu must list those entries in the
        // same order.
        this.activity.refundTypeText.setText(this.activity.refundTypes[position]);
        this.activity.refundTypeMenu.dismiss();
    }
}
