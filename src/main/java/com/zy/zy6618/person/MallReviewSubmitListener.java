/*
 * Forwards a click on the submit-review button to the review activity's confirmSubmit method and
 * does nothing else itself.
 */
package com.zy.zy6618.person;

import android.view.View;

// 提交评论按钮
class MallReviewSubmitListener implements View.OnClickListener {
	final MallOrderReviewActivity activity;

	MallReviewSubmitListener(MallOrderReviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.confirmSubmit();
	}
}
