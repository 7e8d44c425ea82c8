/*
 * Watches the quantity field as the user types and keeps the minus and plus button colors in step
 * with the value. A value above maxNums is replaced by maxNums. Only onTextChanged acts.
 */
package com.zy.zy6618.person;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ImageButton;

import com.zy.ui.R;

/**
 * 监听输入框数据变化
 */
class MyShopCartQuantityTextWatcher implements TextWatcher {
  final MyShopCartScoreFragment.EditNumsClickListener activity;

  MyShopCartQuantityTextWatcher(MyShopCartScoreFragment.EditNumsClickListener activity, int maxNums,
                                       ImageButton subButton,
                                       ImageButton addButton,
                                       EditText input) {
    this.activity = activity;
    this.maxNums = maxNums;
    this.subButton = subButton;
    this.addButton = addButton;
    this.input = input;
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
    // 判断输入的数字是否符合规则，并调整界面
      String amount = s + "";
      // Empty text is left alone with no button change, so the field may sit empty.
      if (!String.valueOf(s).equals("")) {
          int sAmount = Integer.parseInt(amount);
          // In the range 1..maxNums, minus is gray only at 1 and plus is gray only at maxNums;
          // with maxNums 5, typing 3 makes both red.
          if (1 <= sAmount && sAmount <= maxNums) {
        if (sAmount == 1) {
            subButton.setBackgroundResource(R.drawable.btn_gray_square);
                } else {
                    subButton.setBackgroundResource(R.drawable.btn_red_square_n);
                }
                if (sAmount == maxNums) {
                    addButton.setBackgroundResource(R.drawable.btn_gray_square);
                } else {
                    addButton.setBackgroundResource(R.drawable.btn_red_square_n);
                }
          } else if (sAmount >= 1) {
              if (sAmount > maxNums) {
          input.setText(String.valueOf(maxNums));
          input.setSelection(input.length());
          addButton.setBackgroundResource(R.drawable.btn_gray_square);
                }
            }
        }
    }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {

  }

  @Override
    public void afterTextChanged(Editable s) {

  }

  private final int maxNums;
  private final ImageButton subButton;
  private final ImageButton addButton;
  private final EditText input;
}
