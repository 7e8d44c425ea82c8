/*
 * Handles a tap in the justice list: the position is stored as justiceIndex and, as a string, as
 * industryId; the label comes from the given items, then the justice popup closes and the callback
 * receives keyword, industryId and justiceId.
 */
package com.zy.zy6618.widget;

import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;
import java.util.List;

class CloudBuyHeadSortItemClickListener implements AdapterView.OnItemClickListener {
	final CloudBuyHeadButton button;
	private final List<HashMap<String, String>> items;

	CloudBuyHeadSortItemClickListener(CloudBuyHeadButton button,
			List<HashMap<String, String>> items) {
		this.button = button;
		this.items = items;
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int index,
			long id) {
		button.justiceIndex = index;
		// Row 0 yields "0", so even the first entry produces a non-empty id.
		button.industryId = String.valueOf(index);
		button.justiceText.setText(items.get(index).get("name"));
		button.justicePopup.dismiss();
		// search with the new filter
		button.buttonClickListener.onFilterSelected(button.keyword,
				button.industryId, button.justiceId);
	}
}
