/*
 * Opens SelectRegionActivity for a result and passes the activity's current province and city ids
 * and names as extras.
 */
package com.zy.ui;

import android.content.Intent;
import android.view.View;

class AddressEditRegionListener implements View.OnClickListener {
	final AddressEditActivity activity;

	AddressEditRegionListener(AddressEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity,
				SelectRegionActivity.class);
		intent.putExtra("provinceId",
				activity.provinceId);
		intent.putExtra("provinceName",
				activity.provinceName);
		intent.putExtra("cityId", activity.cityId);
		intent.putExtra("cityName",
				activity.cityName);
		// Request code 101 identifies this launch when the picked region comes back to the
		// activity.
		activity.startActivityForResult(intent,
				101);
	}
}
