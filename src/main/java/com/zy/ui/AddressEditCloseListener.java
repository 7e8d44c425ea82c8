/*
 * Closes the address edit screen on click; nothing from the form is saved first.
 */
package com.zy.ui;

import android.view.View;

class AddressEditCloseListener implements View.OnClickListener {
	final AddressEditActivity activity;

	AddressEditCloseListener(AddressEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
