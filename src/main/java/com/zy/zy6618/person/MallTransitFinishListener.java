/*
 * Closes the order transit screen by finishing the activity when the attached view is clicked.
 */
package com.zy.zy6618.person;

import android.view.View;

// 关闭页面
class MallTransitFinishListener implements View.OnClickListener {

	final MallOrderTransitActivity activity;
	
	MallTransitFinishListener (MallOrderTransitActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
