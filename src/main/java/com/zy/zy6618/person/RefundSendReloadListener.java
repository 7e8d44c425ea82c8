/*
 * Reloads the courier list on click by calling loadExpressList with true.
 */
package com.zy.zy6618.person;

import android.view.View;

class RefundSendReloadListener implements View.OnClickListener {
	final MallRefundSendActivity activity;

	RefundSendReloadListener(MallRefundSendActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.loadExpressList(true);
	}

}
