/*
 * Plus button of the quantity editor: raises the typed number by one up to maxNums and recolors
 * the buttons so plus turns gray at the maximum and minus turns red.
 */
package com.zy.zy6618.person;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import com.zy.utils.AppUtils;
import com.zy.ui.R;

/**
 * 增加数量监听器
 */
class MyShopCartQuantityIncreaseListener implements View.OnClickListener {
  final MyShopCartScoreFragment.EditNumsClickListener activity;

  MyShopCartQuantityIncreaseListener(MyShopCartScoreFragment.EditNumsClickListener activity,
                                            EditText input,
                                            int maxNums,
                                            ImageButton addButton,
                                            ImageButton subButton) {
    this.activity = activity;
    this.input = input;
    this.maxNums = maxNums;
    this.addButton = addButton;
    this.subButton = subButton;
  }

  @Override
  public void onClick(View v) {
    int num = AppUtils.toIntSafe(input.getText().toString());
    // 只有小于最大值才递增
    if (num < maxNums) {
        num++;
        // 更新按钮背景
        if (num == maxNums) {
            addButton.setBackgroundResource(R.drawable.btn_gray_square);
        }
        else {
            addButton.setBackgroundResource(R.drawable.btn_red_square_n);
        }
        subButton.setBackgroundResource(R.drawable.btn_red_square_n);

        // 再设置到界面上
      input.setText(String.valueOf(num));
      // Puts the cursor after the last digit so typing continues at the end.
      input.setSelection(input.length());
    }
  }

  private final EditText input;
  private final int maxNums;
  private final ImageButton addButton;
  private final ImageButton subButton;
}
