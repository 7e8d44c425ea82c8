/*
 * Click handler that closes ListHeaderButton's filterPopup, keeping every selection and skipping
 * the callback.
 */
package com.zy.zy6618.widget;

import android.view.View;

class RegionPanelCloseListener implements View.OnClickListener {
	final ListHeaderButton.FilterClickListener panel;

	RegionPanelCloseListener(ListHeaderButton.FilterClickListener panel) {
		this.panel = panel;
	}

	@Override
	public void onClick(View v) {
		panel.listHeaderButton.filterPopup.dismiss();
	}

}
