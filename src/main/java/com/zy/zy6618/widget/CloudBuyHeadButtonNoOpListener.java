/*
 * Filter callback for CloudBuyHeadButton that ignores all three values, so choosing a filter
 * starts nothing further.
 */
package com.zy.zy6618.widget;

class CloudBuyHeadButtonNoOpListener implements CloudBuyHeadButton.ButtonClickListener {
	final CloudBuyHeadButton button;

	CloudBuyHeadButtonNoOpListener(CloudBuyHeadButton button) {
		this.button = button;
	}

	@Override
	public void onFilterSelected(String keyword, String industryId,
                                 String justiceId) {
	}

}
