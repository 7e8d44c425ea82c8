/*
 * Closes the order screen's input dialog on click; the activity must have created inputDialog
 * before this listener fires.
 */
package com.zy.zy6618.person;

import android.view.View;

/**
 * 消失按钮监听器
 */
class MyShopCartOrderDismissListener implements View.OnClickListener {

  final MyShopCartOrderActivity activity;

  MyShopCartOrderDismissListener(MyShopCartOrderActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    activity.inputDialog.dismiss();
    }
}
