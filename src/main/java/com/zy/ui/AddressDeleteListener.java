/*
 * Shows a confirmation dialog when the delete control is clicked; only the OK button leads to
 * deletion, through AddressDeleteConfirmListener.
 */
package com.zy.ui;

import android.app.AlertDialog;
import android.view.View;

class AddressDeleteListener implements View.OnClickListener {
	final AddressEditActivity activity;

	AddressDeleteListener(AddressEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
		new AlertDialog.Builder(activity)
				.setTitle(
						activity.getString(R.string.Alert_Question))
				.setMessage(

						activity.getString(R.string.AddressSel_DeleteQuestion))
				.setPositiveButton(
						activity.getString(R.string.Alert_Ok),
						new AddressDeleteConfirmListener(this))
				.setNeutralButton(
						activity.getString(R.string.Alert_Cancel),
						null).show();
	}
}
