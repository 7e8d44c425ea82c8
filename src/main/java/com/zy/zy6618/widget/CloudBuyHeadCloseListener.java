/*
 * Click handler that closes the button's justicePopup and leaves the selected values and the
 * callback untouched.
 */
package com.zy.zy6618.widget;

import android.view.View;

class CloudBuyHeadCloseListener implements View.OnClickListener {
	final CloudBuyHeadButton button;

	CloudBuyHeadCloseListener(CloudBuyHeadButton button) {
		this.button = button;
	}

	@Override
	public void onClick(View v) {
		button.justicePopup.dismiss();
	}

}
