/*
 * Closes the about screen by finishing the held activity when the attached view is clicked.
 */
package com.zy.zy6618.person;

import android.view.View;

// 关闭页面
class AboutFinishListener implements View.OnClickListener {
	
	final AboutActivity activity;

	AboutFinishListener(AboutActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
