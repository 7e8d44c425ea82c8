/*
 * Stores the chosen courier name from the spinner in the activity's extraText. The position
 * indexes expressList, so that list must follow the adapter's order. Clearing the selection leaves
 * extraText unchanged.
 */
package com.zy.zy6618.person;

import android.view.View;
import android.widget.AdapterView;

// Spinner选择事件响应
class RefundExpressSelectListener implements
		AdapterView.OnItemSelectedListener {

	final MallRefundSendActivity activity;

	RefundExpressSelectListener(MallRefundSendActivity activity) {
		this.activity =activity;
	}

	@Override
	public void onItemSelected(AdapterView<?> arg0, View arg1, int position,
			long id) {
		activity.extraText = activity.expressList.get(position).get(
				"name");
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
	}
}
