/*
 * Click handler that closes the button's sortPopup without changing any stored filter or calling
 * the filter callback.
 */
package com.zy.zy6618.widget;

import android.view.View;

class CloudBuyHeadCancelListener implements View.OnClickListener {
	final CloudBuyHeadButton button;

	CloudBuyHeadCancelListener(CloudBuyHeadButton button) {
		this.button = button;
	}

	@Override
	public void onClick(View v) {
		button.sortPopup.dismiss();
	}

}
