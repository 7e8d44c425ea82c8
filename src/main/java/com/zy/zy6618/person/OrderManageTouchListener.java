/*
 * Closes the order type popup when a touch lifts below the bottom of its popSelectOrder view. It
 * returns true, so it consumes every touch event.
 */
package com.zy.zy6618.person;

import android.view.MotionEvent;
import android.view.View;

import com.zy.ui.R;

class OrderManageTouchListener implements View.OnTouchListener {

    final PersonOrderManageActivity activity;
    private final View view;

    OrderManageTouchListener(PersonOrderManageActivity activity, View view){
        this.activity = activity;
        this.view = view;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The bottom is read on each event. A y equal to it does not dismiss.
        int height = view.findViewById(R.id.popSelectOrder).getBottom();
        int y = (int) event.getY();
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (y > height) {
                this.activity.orderTypePopup.dismiss();
            }
        }
        return true;
    }
}
