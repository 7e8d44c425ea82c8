/*
 * Handles the OK button of the delete-address dialog by asking the owning listener's activity to
 * delete the address.
 */
package com.zy.ui;

import android.content.DialogInterface;

class AddressDeleteConfirmListener implements DialogInterface.OnClickListener {
	final AddressDeleteListener owner;

	AddressDeleteConfirmListener(AddressDeleteListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.activity.requestDelete();
	}
}
