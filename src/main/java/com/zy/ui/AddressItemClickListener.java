/*
 * Handles taps on rows of the address list, reading the tapped row's map from the activity's
 * addressList by position. In selection mode the chosen address goes back to the caller as the
 * activity result and the screen closes. In any other mode every stored field of that row is
 * passed to AddressEditActivity, which is started for a result.
 */
package com.zy.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

class AddressItemClickListener implements AdapterView.OnItemClickListener {
	private final AddressSelActivity activity;

	AddressItemClickListener(AddressSelActivity activity) {
		this.activity = activity;
	}

	@Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // mode 0: return the picked address, otherwise open it for editing
        if(activity.mode == 0) {
        	Bundle bundle = new Bundle();
        	bundle.putString("id", (String)activity.addressList.get(position).get("id"));
        	bundle.putString("name", (String)activity.addressList.get(position).get("name"));
        	bundle.putString("tel", (String)activity.addressList.get(position).get("tel"));
        	// The returned address is one string, the region name followed directly by the street
        	// with no separator. For example, region "A" and street "12 B Rd" give "A12 B Rd", and
        	// a null street appends the text "null".
        	bundle.putString("addr", (String)activity.addressList.get(position).get("regionName") + (String)activity.addressList.get(position).get("street"));
        	// The extras are added to the activity's own launching intent, so any extras it was
        	// started with travel back alongside the picked address.
        	activity.setResult(Activity.RESULT_OK, activity.getIntent().putExtras(bundle));
        	activity.finish();
        }
        else {
            Intent intent = new Intent(activity, AddressEditActivity.class);
        	intent.putExtra("type", 0);
        	intent.putExtra("id", (String)activity.addressList.get(position).get("id"));
        	intent.putExtra("provinceId", (String)activity.addressList.get(position).get("provinceId"));
        	intent.putExtra("provinceName", (String)activity.addressList.get(position).get("provinceName"));
        	intent.putExtra("cityId", (String)activity.addressList.get(position).get("cityId"));
        	intent.putExtra("cityName", (String)activity.addressList.get(position).get("cityName"));
        	intent.putExtra("regionId", (String)activity.addressList.get(position).get("regionId"));
        	intent.putExtra("regionName", (String)activity.addressList.get(position).get("regionName"));
        	intent.putExtra("street", (String)activity.addressList.get(position).get("street"));
        	intent.putExtra("name", (String)activity.addressList.get(position).get("name"));
        	intent.putExtra("tel", (String)activity.addressList.get(position).get("tel"));
        	intent.putExtra("zip", (String)activity.addressList.get(position).get("zip"));
        	intent.putExtra("default", (String)activity.addressList.get(position).get("default"));
        	// Request code 101 identifies this launch when the edit result comes back to the list
        	// activity.
        	activity.startActivityForResult(intent, 101);
        }
  	}
}
