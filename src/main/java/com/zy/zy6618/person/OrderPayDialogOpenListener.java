/*
 * Builds and shows the confirm-receipt password dialog for one row of the order list. The dialog
 * lives in the fragment's dialog field. PayDialogCancelListener dismisses it,
 * OrderManageRefreshHandler closes it on network failure, and PayDialogConfirmListener sends the
 * password with the row's order id.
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
import java.util.List;

class OrderPayDialogOpenListener implements View.OnClickListener {

    final PersonOrderManageFragment.OrderAdapter adapterHolder;
    private final int position;

    OrderPayDialogOpenListener(PersonOrderManageFragment.OrderAdapter holder, int position) {
        this.adapterHolder = holder;
        this.position = position;
    }

    public void onClick(View view) {
        // On every click a previous dialog reference is replaced, not dismissed.
        if (this.adapterHolder.fragment.dialog != null) {
            this.adapterHolder.fragment.dialog = null;
        }

        this.adapterHolder.fragment.dialog = new Dialog(this.adapterHolder.fragment.getActivity());
        // The title feature is removed before setContentView, as the framework requires.
        this.adapterHolder.fragment.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View dialogView = LayoutInflater.from(this.adapterHolder.fragment.getActivity()).inflate(R.layout.dialog_good_query_reciver, null);
        TextView priceText = (TextView)dialogView.findViewById(R.id.tvPrice);
        TextView nameText = (TextView)dialogView.findViewById(R.id.tvName);
        EditText passwordEdit = (EditText)dialogView.findViewById(R.id.etPwd);
        Button cancelButton = (Button)dialogView.findViewById(R.id.btnCancle);
        Button okButton = (Button)dialogView.findViewById(R.id.btnOk);
        // The price comes from the row's money and score, and the name from the first goods entry
        // at the same position. Items and goodsLists must therefore be aligned, and that goods
        // list must not be empty.
        priceText.setText(CommonUtils.formatPrice(this.adapterHolder.fragment.getActivity(), (String)((HashMap)this.adapterHolder.items.get(this.position)).get("money"), (String)((HashMap)this.adapterHolder.items.get(this.position)).get("score")));
        nameText.setText((CharSequence)((HashMap)((List)this.adapterHolder.fragment.goodsLists.get(this.position)).get(0)).get("title"));
        cancelButton.setOnClickListener(new PayDialogCancelListener(this));
        okButton.setOnClickListener(new PayDialogConfirmListener(this, passwordEdit, this.position));
        this.adapterHolder.fragment.dialog.setContentView(dialogView);
        this.adapterHolder.fragment.dialog.show();
    }
}
