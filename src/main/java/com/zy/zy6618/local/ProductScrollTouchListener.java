/*
 * Starts the scroll-position polling. Every move or up event queues a what 1 message 5 ms later on
 * a ProductScrollHandler, which keeps polling while scrolling continues.
 */
package com.zy.zy6618.local;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

class ProductScrollTouchListener implements View.OnTouchListener {
    final ZeroProductDetailActivity activity;

    /**
     * Last sampled scrollY, which ProductScrollHandler updates to detect when scrolling stops.
     */
    int lastScrollY;

    int scrollMessageWhat;

    @SuppressLint({"HandlerLeak"})
    Handler scrollHandler;

    ProductScrollTouchListener(ZeroProductDetailActivity activity) {
        this.activity = activity;
        lastScrollY = 0;
        scrollMessageWhat = 1;
        scrollHandler = (new ProductScrollHandler(this));
    }

    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            scrollHandler.sendMessageDelayed(scrollHandler.obtainMessage(scrollMessageWhat, view), 5L);
        }

        if (event.getAction() == MotionEvent.ACTION_UP) {
            scrollHandler.sendMessageDelayed(scrollHandler.obtainMessage(scrollMessageWhat, view), 5L);
        }

        // Returning false leaves the event to the view, so it still scrolls.
        return false;
    }
}
