/*
 * Retries the transit query by calling the activity's loadTransit when the attached view is
 * clicked.
 */
package com.zy.zy6618.person;

import android.view.View;

// 错误时尝试重试
class MallTransitRetryListener implements View.OnClickListener {

	final MallOrderTransitActivity activity;
	
	MallTransitRetryListener(MallOrderTransitActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.loadTransit();
	}

}
