/*
 * Click handler that closes ListHeaderButton's sortPopup with no change to sortIndex or any other
 * filter field.
 */
package com.zy.zy6618.widget;

import android.view.View;

class DistancePanelCloseListener implements View.OnClickListener {
	final ListHeaderButton.SortClickListener panel;

	DistancePanelCloseListener(ListHeaderButton.SortClickListener panel) {
		this.panel = panel;
	}

	@Override
	public void onClick(View v) {
		panel.listHeaderButton.sortPopup.dismiss();
	}

}
