/*
 * Delete dialog button handler; whichever button carries it, the click goes straight to the
 * fragment's requestDelete.
 */
package com.zy.zy6618.person;

import android.content.DialogInterface;

/**
 * 删除点击事件监听器
 */
class MyShopCartScoreDialogListener implements DialogInterface.OnClickListener {

  final MyShopCartScoreFragment fragment;

  MyShopCartScoreDialogListener(MyShopCartScoreFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    fragment.requestDelete();
  }
}
