/*
 * Dialog button handler that opens the shopping cart screen with "page" set to 0. It ignores which
 * button was pressed and never dismisses the dialog itself.
 */
package com.zy.zy6618.local;

import android.content.DialogInterface;
import android.content.Intent;

import com.zy.zy6618.person.MyShopCartActivity;

class ShopCartDialogListener implements DialogInterface.OnClickListener {
    
    final ZeroProductDetailActivity activity;

    ShopCartDialogListener(ZeroProductDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(activity,
                MyShopCartActivity.class);
        intent.putExtra("page", 0);
        activity.startActivity(intent);
    }
}
