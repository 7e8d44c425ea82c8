/*
 * Minus button of the quantity editor: lowers the typed number by one, never below 1, and recolors
 * both buttons so minus turns gray at 1 and plus turns red again.
 */
package com.zy.zy6618.person;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import com.zy.utils.AppUtils;
import com.zy.ui.R;

/**
 * 减少数量监听器
 */
class MyShopCartQuantityDecreaseListener implements View.OnClickListener {
  final MyShopCartScoreFragment.EditNumsClickListener activity;

  MyShopCartQuantityDecreaseListener(MyShopCartScoreFragment.EditNumsClickListener activity, EditText input,
                                            ImageButton subButton,
                                            ImageButton addButton) {
    this.activity = activity;
    this.input = input;
    this.subButton = subButton;
    this.addButton = addButton;
  }

  @Override
  public void onClick(View v) {
    int num = AppUtils.toIntSafe(input.getText().toString());
    // 只有大于1才递减
    if (num > 1) {
        num--;
        // 更新按钮背景
        if (num == 1) {
            subButton.setBackgroundResource(R.drawable.btn_gray_square);
        }
        else {
            subButton.setBackgroundResource(R.drawable.btn_red_square_n);
        }
        addButton.setBackgroundResource(R.drawable.btn_red_square_n);

        // 再设置到界面上
      input.setText(String.valueOf(num));
      // Keeps the cursor after the last digit so further typing appends to the number.
      input.setSelection(input.length());
    }
  }

  private final EditText input;
  private final ImageButton subButton;
  private final ImageButton addButton;
}
