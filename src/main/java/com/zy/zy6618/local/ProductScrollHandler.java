/*
 * Polls the detail screen's scroll view every 5 ms and pins a header. When the moving layout
 * reaches the fixed layout's screen position, the fixed copy is shown in its place; otherwise the
 * moving one is shown.
 */
package com.zy.zy6618.local;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class ProductScrollHandler extends Handler {
    final ProductScrollTouchListener owner;

    ProductScrollHandler(ProductScrollTouchListener owner) {
        this.owner = owner;
    }

    public void handleMessage(Message message) {
        // Keeps polling while the scroll position is still changing
        if ((message.what == owner.scrollMessageWhat) && (owner.activity.paused) && (owner.lastScrollY != owner.activity.scrollView.getScrollY())) {
            // A message is queued only while activity.paused is true, so the loop ends as soon as
            // either condition fails.
            this.owner.scrollHandler.sendMessageDelayed(owner.scrollHandler.obtainMessage(owner.scrollMessageWhat, this.owner.activity.scrollView), 5);
            this.owner.lastScrollY = this.owner.activity.scrollView.getScrollY();
            this.owner.activity.dynamicLayout.getLocationOnScreen(owner.activity.tempPosition);
            System.out.println("location-y:" + this.owner.activity.tempPosition[1]);
            // Index 1 is the screen y. For example, moving at 120 and fixed at 150 shows the fixed
            // layout.
            if (this.owner.activity.tempPosition[1] <= this.owner.activity.staticLayoutPosition[1]) {
                this.owner.activity.staticLayout.setVisibility(View.VISIBLE);
                this.owner.activity.dynamicLayout.setVisibility(View.INVISIBLE);
            } else {
                this.owner.activity.staticLayout.setVisibility(View.GONE);
                this.owner.activity.dynamicLayout.setVisibility(View.VISIBLE);
            }
        }
    }
}
