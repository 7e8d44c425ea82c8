/*
 * Cancel button of the quantity edit dialog; it only cancels the given dialog, so the cart
 * quantity and the typed value are discarded.
 */
package com.zy.zy6618.person;

import android.app.AlertDialog;
import android.view.View;

class MyShopCartQuantityCancelListener implements View.OnClickListener {
  final MyShopCartScoreFragment.EditNumsClickListener activity;

  MyShopCartQuantityCancelListener(MyShopCartScoreFragment.EditNumsClickListener activity, AlertDialog dialog) {
    this.activity = activity;
    this.dialog = dialog;
  }

  @Override
  public void onClick(View v) {
    // 关闭对话框
    dialog.cancel();
  }

  private final AlertDialog dialog;
}
