/*
 * Confirm handler for the receiver phone dialog: takes the trimmed text from the shared
 * InputTextDialog field, shows it in the row's TextView, saves it as "receiveTel" in that order
 * entry, then closes the dialog.
 */
package com.zy.zy6618.person;

import android.view.View;
import android.widget.TextView;

import com.zy.zy6618.widget.InputTextDialog;

import java.util.Map;

class MyShopCartOrderReceiverListener implements View.OnClickListener {
  
  final MyShopCartOrderActivity activity;

  MyShopCartOrderReceiverListener(MyShopCartOrderActivity activity,
                                         TextView view,
                                         int position) {

    this.activity = activity;
    this.view = view;
    this.position = position;
  }
  
  @Override
  public void onClick(View view) {
    String value = InputTextDialog.inputEditText.getText().toString().trim();
    // Blank or all-space input is ignored and the dialog stays open.
    if (value.length() > 0) {
        this.view.setText(value);
        Map<String, Object> item = activity.orderList.get(position);

        item.put("receiveTel", value);

        activity.inputDialog.dismiss();
      }
  }

  private final TextView view;
  private final int position;
}
