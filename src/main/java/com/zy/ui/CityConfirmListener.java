/*
 * Switches the home screen to the located city once the user confirms. The city name comes from
 * the activity's locationCity at click time, and the id comes from whoever built the dialog. Both
 * are saved to preferences, the cached region file is removed and the hot-buy list is reloaded.
 */
package com.zy.ui;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.zy.utils.AppUtils;

class CityConfirmListener implements DialogInterface.OnClickListener {
	final HomeActivity activity;
	private final String cityId;
	
	CityConfirmListener(HomeActivity activity, String cityId) {
       this.activity = activity;
       this.cityId = cityId;
	}

	@Override
    public void onClick(DialogInterface dialog, int which) {
        activity.selectedCityName = activity.locationCity;

        SharedPreferences.Editor editor = activity.appPrefs.edit();
        // Each put is committed separately through the same editor, so the three values are
        // written in three synchronous commits.
        editor.putString("select_city_name", activity.selectedCityName).commit();
        editor.putString("select_city_id", cityId).commit();
        editor.putString("last_location_city", activity.locationCity).commit();

        // change city name
        activity.cityButton.setText(activity.selectedCityName);
        // for load region.json
        AppUtils.deleteAppFile(activity, "getCurRegion.json");
        // refresh home
        activity.hotBuyItems.clear();
        // The emptied list is shown before loadHotBuy fills it again for the new city.
        activity.hotBuyAdapter.notifyDataSetChanged();
        activity.loadHotBuy();
	}
}
