/*
 * Retry button on the order screen: a click reissues the address request through loadAddress().
 */
package com.zy.zy6618.mall;

import android.view.View;

class MallOrderRefreshClickListener implements View.OnClickListener {

	private final MallOrderActivity activity;

	MallOrderRefreshClickListener(MallOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.loadAddress();
	}
}
