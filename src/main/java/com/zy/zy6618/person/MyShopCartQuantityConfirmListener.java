/*
 * Confirm button of the quantity edit dialog: closes it, reads the typed number, clamps it into
 * 1..maxNum, then writes it to the visible quantity text, the cart item's "numsBuy" entry and the
 * server through the fragment's requestSetNums.
 */
package com.zy.zy6618.person;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.zy.utils.AppUtils;

/**
 * 数量确认按钮监听器
 */
class MyShopCartQuantityConfirmListener implements View.OnClickListener {
  final MyShopCartScoreFragment.EditNumsClickListener activity;

  MyShopCartQuantityConfirmListener(MyShopCartScoreFragment.EditNumsClickListener activity,
                                           AlertDialog dialog,
                                           EditText input,
                                           int oldNum, int maxNum,
                                           int position) {
    this.activity = activity;
    this.dialog = dialog;
    this.input = input;
    this.oldNum = oldNum;
    this.maxNum = maxNum;
    this.position = position;
  }

  @Override
  public void onClick(View v) {
    // 关闭对话框
    dialog.cancel();
    // 获得新输入的数量
    int newNum = AppUtils.toIntSafe(input.getText().toString());
    // The comparison uses the raw typed value before clamping, so typing the same number as before
    // skips all updates. For example, with oldNum 3 and maxNum 5, a typed 9 becomes 5 and is sent,
    // while a typed 3 sends nothing.
    if (newNum != oldNum) {
        // 数量存在变化后，更新列表
            if (newNum >= maxNum) {
                newNum = maxNum;
            } else if (newNum <= 1) {
                newNum = 1;
            }
      // 刷新数量并更新购物车
      activity.fragment.editingNumsText.setText(String.valueOf(newNum));
      activity.fragment.cartItems.get(position).put("numsBuy", String.valueOf(newNum));
      activity.fragment.requestSetNums(activity.fragment.cartItems.get(position).get("id"), newNum);
    }
  }

  private final AlertDialog dialog;
  private final EditText input;
  private final int oldNum, maxNum, position;
}
