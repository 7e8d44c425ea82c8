/*
 * Handles keys for the order type popup. The back key, on any action, dismisses the popup and
 * consumes the event. Other keys return false and are passed on.
 */
package com.zy.zy6618.person;

import android.view.KeyEvent;
import android.view.View;

class OrderManageKeyListener implements View.OnKeyListener {

    final PersonOrderManageActivity activity;

    OrderManageKeyListener(PersonOrderManageActivity activity){
        this.activity = activity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            activity.orderTypePopup.dismiss();
            return true;
        }
        return false;
    }
}
