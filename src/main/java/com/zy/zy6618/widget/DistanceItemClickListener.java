/*
 * Handles a tap in ListHeaderButton's sort popup: the position becomes both selectedMainIndex and
 * sortIndex, the row's "name" is shown, the popup closes, and the callback receives the current
 * category id, position name, type name and both indexes.
 */
package com.zy.zy6618.widget;

import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

class DistanceItemClickListener implements AdapterView.OnItemClickListener {
	final ListHeaderButton.SortClickListener panel;

	DistanceItemClickListener(ListHeaderButton.SortClickListener panel) {
		this.panel = panel;
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int index,
			long id) {
		HashMap<String, Object> subData;

		panel.listHeaderButton.selectedMainIndex = index;
		subData = (HashMap<String, Object>) adapter.getItemAtPosition(index);
		panel.listHeaderButton.sortIndex = index;
		panel.listHeaderButton.sortText.setText((CharSequence) subData.get("name"));
		panel.listHeaderButton.sortPopup.dismiss();
		panel.listHeaderButton.callback.onFilterSelected(
				panel.listHeaderButton.selectedCategoryId,
				panel.listHeaderButton.positionName,
				panel.listHeaderButton.typeName,
				panel.listHeaderButton.sortIndex,
				panel.listHeaderButton.typeIndex);
		// filterId is cleared only after the callback has run, so the callback still sees its old
		// value.
		panel.listHeaderButton.filterId = "";
	}

}
