/*
 * Calls returnSelected on the address list activity, then finishes that activity.
 */
package com.zy.ui;

import android.view.View;

class AddressSelBackListener implements View.OnClickListener {
	final AddressSelActivity activity;

	AddressSelBackListener(AddressSelActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.returnSelected();
		activity.finish();
	}
}
