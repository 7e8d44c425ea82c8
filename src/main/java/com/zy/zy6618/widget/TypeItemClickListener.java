/*
 * Handles a tap in ListHeaderButton's type popup: the position is stored as both selectedMainIndex
 * and typeIndex, its "name" is shown in typeText, then the popup closes and the callback gets the
 * current filters.
 */
package com.zy.zy6618.widget;

import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

class TypeItemClickListener implements AdapterView.OnItemClickListener {
	final ListHeaderButton.TypeClickListener panel;

	TypeItemClickListener(ListHeaderButton.TypeClickListener panel) {
		this.panel = panel;
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int index,
			long id) {
		HashMap<String, Object> subData;

		panel.listHeaderButton.selectedMainIndex = index;
		subData = (HashMap<String, Object>) adapter.getItemAtPosition(index);
		panel.listHeaderButton.typeIndex = index;
		panel.listHeaderButton.typeText.setText((CharSequence) subData.get("name"));
		panel.listHeaderButton.typePopup.dismiss();
		panel.listHeaderButton.callback.onFilterSelected(
				panel.listHeaderButton.selectedCategoryId,
				panel.listHeaderButton.positionName,
				panel.listHeaderButton.typeName,
				panel.listHeaderButton.sortIndex,
				panel.listHeaderButton.typeIndex);
		// Reset only after the callback returns, so the callback still reads the previous
		// filterId.
		panel.listHeaderButton.filterId = "";
	}

}
