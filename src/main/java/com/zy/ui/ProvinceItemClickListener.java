/*
 * Handles a tap on a province: adds a header row for it with code 100, stores its id and name as
 * the selection, then loads its cities.
 */
package com.zy.ui;

import android.view.View;
import android.widget.AdapterView;

class ProvinceItemClickListener implements
		AdapterView.OnItemClickListener {
	final SelectRegionActivity activity;

	ProvinceItemClickListener(SelectRegionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView parent, View v,
			int position, long id) {
		activity.addHeaderRow(activity,
				(String) activity.provinces.get(position)
						.get("name"), 100);
		// These fields must be set here because the later city and region taps copy them into the
		// result intent.
		activity.selectedProvinceId = (String) activity.provinces
				.get(position).get("id");
		activity.selectedProvinceName = (String) activity.provinces
				.get(position).get("name");
		activity.loadCities((String) activity.provinces.get(
				position).get("id"));
	}
}
