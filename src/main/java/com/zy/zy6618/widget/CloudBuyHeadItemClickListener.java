/*
 * Handles a tap in a CloudBuyHeadButton's industry list: it records the position, takes the row's
 * "id" as the keyword, shows the row's "name", closes the popup and reports all three filters.
 */
package com.zy.zy6618.widget;

import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

class CloudBuyHeadItemClickListener implements AdapterView.OnItemClickListener {
	final CloudBuyHeadButton button;

	CloudBuyHeadItemClickListener(CloudBuyHeadButton button) {
		this.button = button;
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int index,
			long id) {
		HashMap<String, String> data;

		button.industryIndex = index;
		// The cast assumes each row of items is a String map with "id" and "name" keys.
		data = (HashMap<String, String>) button.items.get(index);
		button.keyword = data.get("id");
		button.industryText.setText((CharSequence) ((HashMap) button.items.get(index)).get("name"));
		button.industryPopup.dismiss();
		// search with the new filter
		button.buttonClickListener.onFilterSelected(button.keyword,
				button.industryId, button.justiceId);
	}

}
