/*
 * Flags a pending pull-to-refresh on the home activity. Every touch event clears pendingRefresh,
 * and only a move event while the view is scrolled to the top sets it again.
 */
package com.zy.ui;

import android.view.MotionEvent;
import android.view.View;

class HomeScrollTouchListener implements View.OnTouchListener {
	final HomeActivity activity;

	HomeScrollTouchListener(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		activity.pendingRefresh = false;
		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			activity.pendingRefresh = v.getScrollY() <= 0;
		}
		// Returning false leaves the event to the view, so normal scrolling still happens.
		return false;
	}
}
