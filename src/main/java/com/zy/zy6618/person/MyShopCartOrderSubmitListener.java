/*
 * Submit click handler that only calls the activity's loadAddress, leaving the rest of the order
 * flow to that method.
 */
package com.zy.zy6618.person;

import android.view.View;

class MyShopCartOrderSubmitListener implements View.OnClickListener {

    final MyShopCartOrderActivity activity;

    MyShopCartOrderSubmitListener(MyShopCartOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.loadAddress();
    }
}
