/*
 * Back button handler for the mall list screen: a click finishes the owning activity.
 */
package com.zy.zy6618.mall;

import android.view.View;

class MallListBackClickListener implements View.OnClickListener {

	private final MallListActivity activity;

	MallListBackClickListener(MallListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
