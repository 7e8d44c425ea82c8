/*
 * Cancel button in the mall list filter popup: it reaches the activity through the popup click
 * listener and dismisses the popup without changing any filter value.
 */
package com.zy.zy6618.mall;

import android.view.View;

class MallListPopupCancelListener implements View.OnClickListener {

	private final MallListActivity.FilterPopupClickListener popupHolder;

	MallListPopupCancelListener(MallListActivity.FilterPopupClickListener popupHolder) {
		this.popupHolder = popupHolder;
	}

	@Override
	public void onClick(View v) {
		popupHolder.activity.popupWindow.dismiss();
	}
}
