/*
 * Positive-button handler for the delete dialog. It reaches the address activity through the
 * long-click listener that created it and calls deleteSelected.
 */
package com.zy.ui;

import android.content.DialogInterface;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
	final AddressItemLongClickListener parent;

	DeleteConfirmListener(AddressItemLongClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		parent.activity.deleteSelected();
	}
}
