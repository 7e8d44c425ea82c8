/*
 * Builds and shows the confirm-receipt password dialog on the order detail screen. The dialog is
 * stored in the activity's progressDialog field. DialogCancelClickListener dismisses it from
 * there, and PayPasswordConfirmListener reaches the activity through this listener to call
 * receiveOrder.
 */
package com.zy.zy6618.person;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zy.ui.R;
import com.zy.utils.CommonUtils;

import java.util.HashMap;

class OrderPayDialogClickListener implements View.OnClickListener {
    final PersonOrderManageDetailActivity activity;

    OrderPayDialogClickListener(PersonOrderManageDetailActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        // On each click any earlier dialog reference is dropped, not dismissed, before a fresh
        // dialog replaces it.
        if (this.activity.progressDialog != null) {
            this.activity.progressDialog = null;
        }

        this.activity.progressDialog = new Dialog(this.activity);
        // requestWindowFeature must run before setContentView, so the title is removed first.
        this.activity.progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View dialogView = LayoutInflater.from(this.activity).inflate(R.layout.dialog_good_query_reciver, null);
        TextView priceText = (TextView)dialogView.findViewById(R.id.tvPrice);
        TextView nameText = (TextView)dialogView.findViewById(R.id.tvName);
        EditText passwordEdit = (EditText)dialogView.findViewById(R.id.etPwd);
        Button cancelButton = (Button)dialogView.findViewById(R.id.btnCancle);
        Button okButton = (Button)dialogView.findViewById(R.id.btnOk);
        // The price line is formatted from the activity's money and score. The name is the title
        // of the first goods entry, so goodList must hold at least one item.
        priceText.setText(CommonUtils.formatPrice(this.activity, this.activity.money, this.activity.score));
        nameText.setText((CharSequence)((HashMap)this.activity.goodList.get(0)).get("title"));
        cancelButton.setOnClickListener(new DialogCancelClickListener(this));
        okButton.setOnClickListener(new PayPasswordConfirmListener(this, passwordEdit));
        this.activity.progressDialog.setContentView(dialogView);
        this.activity.progressDialog.show();
    }
}
