/*
 * After each edit, copies the text of an order memo field into the matching order entry under
 * "buyMemo"; the view's tag holds the row index.
 */
package com.zy.zy6618.person;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

/**
 * 订单备注监听器
 */
class MyShopCartOrderMemoWatcher implements TextWatcher {

  final MyShopCartOrderActivity activity;

  MyShopCartOrderMemoWatcher(MyShopCartOrderActivity activity,
                                    TextView view) {
    this.activity = activity;
    this.view = view;
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {

  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {

  }

  @Override
    public void afterTextChanged(Editable s) {
        // The tag must be present and hold the row position as a decimal string, or parseInt
        // throws.
        int index = Integer.parseInt(view.getTag().toString());
        // Stores the Editable as given, without converting it to a String.
        activity.orderList.get(index).put("buyMemo", s);
    }

    private final TextView view;
}
