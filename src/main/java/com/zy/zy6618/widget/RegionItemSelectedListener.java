/*
 * Handles a tap in the filter panel's sub list. The tapped row is committed for the current main
 * selection, its label is shown, and the filter fields are updated for filterMode 0 (category) or
 * 1 (position). Then the popup closes and the callback runs.
 */
package com.zy.zy6618.widget;

import android.view.View;
import android.widget.AdapterView;

import com.zy.ui.R;

import java.util.HashMap;

class RegionItemSelectedListener implements AdapterView.OnItemClickListener {
	final ListHeaderButton.FilterClickListener panel;

	RegionItemSelectedListener(ListHeaderButton.FilterClickListener panel) {
		this.panel = panel;
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int subIndex,
			long id) {
		HashMap<String, Object> data;
		String sub;

		data = (HashMap<String, Object>) adapter.getItemAtPosition(subIndex);
		sub = (String) data.get("name");

		if (panel.listHeaderButton.filterMode == 0) {
			panel.listHeaderButton.categorySelected = panel.listHeaderButton.selectedMainIndex;
			panel.listHeaderButton.categorySubSelected = subIndex;
			// Sub row 0 shows the main entry's name instead of its own.
			if (subIndex == 0)
				panel.listHeaderButton.categoryText
						.setText(panel.listHeaderButton.categoryName);
			else {
				panel.listHeaderButton.categoryText.setText(sub);
			}
			// The sub row's id replaces the category filter, row 0 included.
			panel.listHeaderButton.selectedCategoryId = ((String) data.get("id"));
		}

		if (panel.listHeaderButton.filterMode == 1) {
			panel.listHeaderButton.positionSelected = panel.listHeaderButton.selectedMainIndex;
			panel.listHeaderButton.positionSubSelected = subIndex;
			panel.listHeaderButton.positionText.setText(sub);

			// the first main entry lists distances; its last entry means no limit
			if (panel.listHeaderButton.positionSelected == 0) {
				// The last entry of strNerbyDistance means no limit, so only the entries before it
				// become typeName. Example: with four entries, sub rows 0 to 2 set the matching
				// string and row 3 clears it.
				if (subIndex < panel.listHeaderButton.getResources()
						.getStringArray(R.array.strNerbyDistance).length - 1) {
					panel.listHeaderButton.typeName = panel.listHeaderButton
							.getResources().getStringArray(
									R.array.strNerbyDistance)[subIndex];
					panel.listHeaderButton.positionName = "";
				} else {
					panel.listHeaderButton.typeName = "";
					panel.listHeaderButton.positionName = "";
				}
			} else {
				panel.listHeaderButton.typeName = "";
				// Outside the distance entry, the sub row's id filters by position and the
				// distance is cleared.
				panel.listHeaderButton.positionName = (String) data.get("id");
			}

		}

		// Runs for any filterMode; a mode other than 0 or 1 still closes the popup and reports
		// unchanged filters.
		panel.listHeaderButton.filterPopup.dismiss();
		panel.listHeaderButton.callback.onFilterSelected(
				panel.listHeaderButton.selectedCategoryId,
				panel.listHeaderButton.positionName,
				panel.listHeaderButton.typeName,
				panel.listHeaderButton.sortIndex,
				panel.listHeaderButton.typeIndex);
		panel.listHeaderButton.filterId = "";
	}

}
