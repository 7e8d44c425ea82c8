/*
 * Reloads the address list by calling the activity's loadAddresses on any click of the view it is
 * attached to.
 */
package com.zy.ui;

import android.view.View;

class AddressSelClickListener implements View.OnClickListener {
	private final AddressSelActivity activity;

	AddressSelClickListener(AddressSelActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.loadAddresses();
	}
}
