/*
 * Touch handler for the sex popup's content: a finger lifted above the top of layoutSelectSex
 * closes the popup.
 */
package com.zy.zy6618.person;

import android.view.MotionEvent;
import android.view.View;

import com.zy.ui.R;

// 点击隐藏Pop
class SexDialogTouchListener implements View.OnTouchListener {
    private final View view;
    final ModifyPersonInfoActivity activity;

    SexDialogTouchListener(ModifyPersonInfoActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int height = view.findViewById(R.id.layoutSelectSex).getTop();
        int y = (int) event.getY();
        // Example: with that layout's top at 800 px, a release at y 300 dismisses and one at y 900
        // does not; down and move events never do.
        if (event.getAction() == MotionEvent.ACTION_UP && y < height) {
            activity.sexPopup.dismiss();
        }
        // Returning true consumes every touch, including those on the selection area.
        return true;
    }
}
