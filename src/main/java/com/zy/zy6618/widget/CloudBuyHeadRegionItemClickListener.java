/*
 * Handles a tap in the sort list: the position becomes sortIndex and, as a decimal string,
 * justiceId; the label comes from the items list given at construction, then the popup closes and
 * the callback gets all three filters.
 */
package com.zy.zy6618.widget;

import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;
import java.util.List;

class CloudBuyHeadRegionItemClickListener implements AdapterView.OnItemClickListener {
	final CloudBuyHeadButton button;
	private final List<HashMap<String, String>> items;

	CloudBuyHeadRegionItemClickListener(CloudBuyHeadButton button,
			List<HashMap<String, String>> items) {
		this.button = button;
		this.items = items;
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int index,
			long id) {
		button.sortIndex = index;
		// Example: tapping the third row stores "2".
		button.justiceId = String.valueOf(index);
		button.sortText.setText(items.get(index).get("name"));
		button.sortPopup.dismiss();
		// search with the new filter
		button.buttonClickListener.onFilterSelected(button.keyword,
				button.industryId, button.justiceId);
	}

}
