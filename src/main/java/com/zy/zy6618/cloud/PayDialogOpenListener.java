package com.zy.zy6618.cloud;

import android.view.View;

import com.zy.zy6618.widget.PayPasswordDialog;

import java.util.HashMap;

class PayDialogOpenListener implements View.OnClickListener {
    final CloudUserWinFragment.OrderAdapter holder;

    private final int position;
    private final HashMap orderInfo;

    PayDialogOpenListener(CloudUserWinFragment.OrderAdapter holder, int position, HashMap orderInfo) {
        this.holder = holder;
        this.position = position;
        this.orderInfo = orderInfo;
    }

    @Override
    public void onClick(View v) {
        // The dialog is built only on the first click and kept on the fragment. Its OK listener
        // is set on each open, so it confirms the row clicked now.
        if (holder.fragment.progressDialog == null) {
            holder.fragment.progressDialog = PayPasswordDialog.create(holder.context);
            holder.fragment.progressDialog.setCancelListener(new PayDialogDismissListener(this));
        }
        holder.fragment.progressDialog.setOkListener(new PayConfirmClickListener(this, position, orderInfo));
        holder.fragment.progressDialog.show();
    }
}
