/*
 * Handles a tap on a city. The city's id and name are stored as the selection first. A city whose
 * "nums" is "0" then ends the picker with a result. Any other city adds a header row, sets
 * cityPreset and loads that city's regions.
 */
package com.zy.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class CityItemClickListener implements AdapterView.OnItemClickListener {
	final SelectRegionActivity activity;

	CityItemClickListener(SelectRegionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		activity.selectedCityId = (String) activity.cities.get(position).get(
				"id");
		activity.selectedCityName = (String) activity.cities.get(position).get(
				"name");

		// "nums" is compared as a string, so only the exact text "0" counts as a city with no
		// regions.
		if (((String) activity.cities.get(position).get("nums"))
				.equals("0")) {
			// 0个区域
			Intent i = new Intent();
			i.putExtra("provinceId", activity.selectedProvinceId);
			i.putExtra("provinceName", activity.selectedProvinceName);
			i.putExtra("cityId", activity.selectedCityId);
			i.putExtra("cityName", activity.selectedCityName);
			// With no regions, the city's own id is returned as id, and region joins only the
			// province and city names, so province A and city B give AB.
			i.putExtra("id", (String) activity.cities.get(position).get("id"));
			i.putExtra("region", activity.selectedProvinceName + activity.selectedCityName);
			activity.setResult(Activity.RESULT_OK, i);
			activity.finish();
		} else {
			activity
					.addHeaderRow(activity,
							(String) activity.cities.get(position).get("name"),
							101);
			activity.cityPreset = true;
			activity.loadRegions((String) activity.cities.get(position)
					.get("id"));
		}
	}
}
