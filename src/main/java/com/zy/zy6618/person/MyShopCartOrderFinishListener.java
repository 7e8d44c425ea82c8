/*
 * Dialog button handler that finishes the order activity for whichever button is pressed, since
 * the which argument is not checked.
 */
package com.zy.zy6618.person;

import android.content.DialogInterface;

/**
 * 结束事件响应
 */
class MyShopCartOrderFinishListener implements DialogInterface.OnClickListener {

  final MyShopCartOrderActivity activity;

  MyShopCartOrderFinishListener(MyShopCartOrderActivity activity) {
    this.activity = activity;
  }

  @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
