/*
 * Dialog button handler that finishes the refund shipping activity, whichever button it is
 * attached to.
 */
package com.zy.zy6618.person;

import android.content.DialogInterface;

class RefundSendCloseListener implements
		DialogInterface.OnClickListener {
	final MallRefundSendActivity activity;

	RefundSendCloseListener(MallRefundSendActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
}
