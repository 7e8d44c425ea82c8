/*
 * Closes the order review screen by finishing the activity when the finish button is clicked.
 */
package com.zy.zy6618.person;

import android.view.View;

// 完成按鈕
class MallReviewFinishListener implements View.OnClickListener {
	final MallOrderReviewActivity activity;

	MallReviewFinishListener(MallOrderReviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
