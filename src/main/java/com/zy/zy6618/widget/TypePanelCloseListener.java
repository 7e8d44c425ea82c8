/*
 * Click handler that closes ListHeaderButton's typePopup without changing typeIndex or calling
 * back.
 */
package com.zy.zy6618.widget;

import android.view.View;

class TypePanelCloseListener implements View.OnClickListener {
	final ListHeaderButton.TypeClickListener panel;

	TypePanelCloseListener(ListHeaderButton.TypeClickListener panel) {
		this.panel = panel;
	}

	@Override
	public void onClick(View v) {
		panel.listHeaderButton.typePopup.dismiss();
	}

}
