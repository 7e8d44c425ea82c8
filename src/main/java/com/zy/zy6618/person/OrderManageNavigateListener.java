/*
 * Dialog action that closes every activity tracked through finishAll, then opens the
 * order-management screen with orderStatus set to "1".
 */
package com.zy.zy6618.person;

import android.content.DialogInterface;
import android.content.Intent;

import com.zy.ui.MyApplication;

/**
 * 跳到订单管理界面
 */
class OrderManageNavigateListener implements DialogInterface.OnClickListener {
    final MyShopCartOrderActivity activity;

    OrderManageNavigateListener(MyShopCartOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        MyApplication.getInstance().finishAll();
        // The new screen is started after finishAll, still using this activity as the context.
        Intent i = new Intent(activity, PersonOrderManageActivity.class);
        i.putExtra("orderStatus", "1");
        activity.startActivity(i);
    }
}
