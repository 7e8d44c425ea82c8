/*
 * Handles a tap in the main list of ListHeaderButton's filter panel. The items list given at
 * construction backs the sub list, and every tap clears it. Depending on filterMode and on whether
 * the tapped row has children, the handler either fills that list from loadSubItems and leaves the
 * popup open, or commits the row as the final filter, closes the popup and calls back with the
 * current filters.
 */
package com.zy.zy6618.widget;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

class RegionItemClickListener implements AdapterView.OnItemClickListener {
	final ListHeaderButton.FilterClickListener panel;
	private final ArrayList<Map<String, String>> items;

	RegionItemClickListener(ListHeaderButton.FilterClickListener panel,
			ArrayList<Map<String, String>> items) {
		this.panel = panel;
		this.items = items;
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int index,
			long id) {
		HashMap<String, String> data;

		data = (HashMap<String, String>) adapter.getItemAtPosition(index);
		// The list is cleared before the branch, so a row that commits directly also leaves the
		// sub list with no rows.
		items.clear();
		panel.listHeaderButton.selectedMainIndex = index;
		panel.listHeaderButton.categoryName = (String) data.get("name");

		// Mode 0 is the category list. Row 0 never opens a sub list here, even when it has
		// children, so it always commits directly.
		if (panel.listHeaderButton.filterMode == 0) {
			// entries with children open the sub list, the others are selected directly
			if ((index > 0)
					&& (panel.listHeaderButton.countChildren(
							(String) data.get("children")) > 0)) {
				((ListHeaderButton.MainListAdapter) panel.listHeaderButton.mainList
						.getAdapter()).notifyDataSetChanged();
				// The rows are added only after the clear above, so the sub list shows just this
				// entry's children; the sub adapter is told afterwards.
				items.addAll(panel.listHeaderButton.loadSubItems(
						panel.listHeaderButton.filterMode, index, data));
				((ListHeaderButton.SubListAdapter) panel.listHeaderButton.subList
						.getAdapter()).notifyDataSetChanged();
				// Restores the category sub-list offset saved by SecondaryListScrollListener.
				panel.listHeaderButton.subList
						.setSelection(panel.listHeaderButton.categorySubScroll);
			} else {
				panel.listHeaderButton.categorySelected = panel.listHeaderButton.selectedMainIndex;
				// -1 marks that no sub row is chosen for the category.
				panel.listHeaderButton.categorySubSelected = -1;
				panel.listHeaderButton.categoryText
						.setText(panel.listHeaderButton.categoryName);

				// The row's own id becomes the category filter.
				panel.listHeaderButton.selectedCategoryId = (String) data
						.get("id");

				panel.listHeaderButton.filterPopup.dismiss();
				panel.listHeaderButton.callback.onFilterSelected(
						panel.listHeaderButton.selectedCategoryId,
						panel.listHeaderButton.positionName,
						panel.listHeaderButton.typeName,
						panel.listHeaderButton.sortIndex,
						panel.listHeaderButton.typeIndex);
				// Cleared after the callback, which still sees the old filterId.
				panel.listHeaderButton.filterId = "";
			}
		} else {
			// Any nonzero mode is handled as position. Here row 0 always opens a sub list; for
			// that row, RegionItemSelectedListener treats the sub rows as distances.
			if ((index == 0)
					|| (panel.listHeaderButton.countChildren(
							(String) data.get("children")) > 0)) {
				((ListHeaderButton.MainListAdapter) panel.listHeaderButton.mainList
						.getAdapter()).notifyDataSetChanged();
				// Unlike the category branch, the saved offset is applied before the sub rows are
				// reloaded.
				panel.listHeaderButton.subList
						.setSelection(panel.listHeaderButton.positionSubScroll);
				items.addAll(panel.listHeaderButton.loadSubItems(
						panel.listHeaderButton.filterMode, index, data));
				((ListHeaderButton.SubListAdapter) panel.listHeaderButton.subList
						.getAdapter()).notifyDataSetChanged();
			} else {
				panel.listHeaderButton.positionSelected = panel.listHeaderButton.selectedMainIndex;
				// positionSubSelected takes the main index here, since no sub row was picked.
				panel.listHeaderButton.positionSubSelected = index;
				panel.listHeaderButton.positionText
						.setText(panel.listHeaderButton.categoryName);
				// Committing a main row without children clears the distance and filters by the
				// row id.
				panel.listHeaderButton.typeName = "";
				panel.listHeaderButton.positionName = (String) data.get("id");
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
	}

}
