/*
 * Click handler that closes the button's industryPopup only; no filter state changes and no search
 * starts.
 */
package com.zy.zy6618.widget;

import android.view.View;

class CloudBuyHeadDismissListener implements View.OnClickListener {
	final CloudBuyHeadButton button;

	CloudBuyHeadDismissListener(CloudBuyHeadButton button) {
		this.button = button;
	}

	@Override
	public void onClick(View v) {
		button.industryPopup.dismiss();
	}

}
