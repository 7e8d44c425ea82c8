/*
 * Click handler for the picker's cancel button that dismisses the PhotoPickerPopup it was built
 * with.
 */
package com.zy.zy6618.widget;

import android.view.View;

class PopupCancelListener implements android.view.View.OnClickListener {
	final PhotoPickerPopup popup;

	PopupCancelListener(PhotoPickerPopup photoPickerPopup) {
		popup = photoPickerPopup;
	}

	@Override
	public void onClick(View view) {
		popup.dismiss();
	}
}
