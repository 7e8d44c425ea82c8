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
        // The dialog is built on each open: its views are static, so a dialog kept from an earlier
        // open (this tab's or another's) would no longer own them. Its OK confirms the row clicked now.
        holder.fragment.progressDialog = PayPasswordDialog.create(holder.context);
        holder.fragment.progressDialog.setCancelListener(new PayDialogDismissListener(this));
        holder.fragment.progressDialog.setOkListener(new PayConfirmClickListener(this, position, orderInfo));
        holder.fragment.progressDialog.show();
    }
}
