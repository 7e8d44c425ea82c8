/*
 * Dismisses the photo picker when a finger lifts above the top of its pop_layout view, treating
 * that strip as outside the sheet.
 */
package com.zy.zy6618.widget;

import android.view.MotionEvent;
import android.view.View;

import com.zy.ui.R;

class PopupOutsideTouchListener implements View.OnTouchListener
{
    final PhotoPickerPopup popup;

    PopupOutsideTouchListener(PhotoPickerPopup photoPickerPopup)
    {
        popup = photoPickerPopup;
    }

    public boolean onTouch(View view, MotionEvent event)
    {
        int top = popup.contentView.findViewById(R.id.pop_layout).getTop();
        int y = (int)event.getY();
        if(event.getAction() == MotionEvent.ACTION_UP && y < top)
            popup.dismiss();
        // Returns true for every event, so all touches on the content view are consumed here.
        return true;
    }
}
