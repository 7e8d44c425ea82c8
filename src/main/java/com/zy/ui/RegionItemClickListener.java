/*
 * Ends region picking with the tapped region. The result holds the selected province and city ids
 * and names, the region's own id, and a combined region label.
 */
package com.zy.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class RegionItemClickListener implements AdapterView.OnItemClickListener {
	final SelectRegionActivity activity;

	RegionItemClickListener(SelectRegionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		Intent i = new Intent();
		i.putExtra("provinceId", activity.selectedProvinceId);
		i.putExtra("provinceName", activity.selectedProvinceName);
		i.putExtra("cityId", activity.selectedCityId);
		i.putExtra("cityName", activity.selectedCityName);
		i.putExtra("id", (String) activity.regions.get(position).get("id"));
		// The names are joined with no separator, so province A, city B and region C give the
		// label ABC.
		i.putExtra("region", activity.selectedProvinceName + activity.selectedCityName
				+ activity.regions.get(position).get("name"));
		activity.setResult(Activity.RESULT_OK, i);

		activity.finish();
	}
}
