/*
 * Starts adding an address with type 1 and request code 101.
 */
package com.zy.ui;

import android.content.Intent;
import android.view.View;

class AddressSelNewListener implements View.OnClickListener {
	final AddressSelActivity activity;

	AddressSelNewListener(AddressSelActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// In mode 0 this reopens the address list itself and passes the current list as an extra;
		// any other mode opens AddressEditActivity directly.
		if (activity.mode == 0) {
			Intent i = new Intent(activity,
					AddressSelActivity.class);
			i.putExtra("type", 1);
			i.putExtra("addressList",
					activity.addressList);
			activity.startActivityForResult(i,
					101);
		} else {
			Intent i = new Intent(activity,
					AddressEditActivity.class);
			i.putExtra("type", 1);
			activity.startActivityForResult(i,
					101);
		}
	}
}
