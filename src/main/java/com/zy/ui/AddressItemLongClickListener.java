/*
 * Offers to delete an address row on long press, but only while the list activity is in mode 1.
 * The pressed position is stored on the activity before the dialog opens, so deleteSelected can
 * find it when DeleteConfirmListener calls it.
 */
package com.zy.ui;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

class AddressItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final AddressSelActivity activity;

	AddressItemLongClickListener(AddressSelActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// deleting is only offered in edit mode
		if(activity.mode == 1) {
			activity.selectedPos = position;
			// Cancel has no listener, so it only dismisses the dialog.
			new AlertDialog.Builder(activity).setTitle(activity.getString(R.string.Alert_Question))
					.setMessage(activity.getString(R.string.AddressSel_DeleteQuestion))
					.setPositiveButton(activity.getString(R.string.Alert_Ok), new DeleteConfirmListener(this))
					.setNeutralButton(activity.getString(R.string.Alert_Cancel), null).show();
		}
		// Returning true consumes the long press in every mode, so no ordinary click follows it,
		// even when no dialog was shown.
		return true;
	}
}
