/*
 * Updates the remark length hint after each edit, using the trimmed length of the activity's
 * contentInput rather than the Editable passed in.
 */
package com.zy.zy6618.person;

import android.text.Editable;
import android.text.TextWatcher;

import com.zy.ui.R;

// 输入备注
class RefundRemarkWatcher implements TextWatcher {
	final MallOrderRefundActivity activity;

	RefundRemarkWatcher (MallOrderRefundActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
		int inputLen = activity.contentInput.getText().toString().trim()
				.length();
		// Under 30 characters it shows how many more are needed through the hint format, e.g. 12
		// typed gives 18. From 30 on it shows 2000 minus the length as plain text, e.g. 500 typed
		// shows 1500.
		if (inputLen < 30) {
			activity.contentLimitText.setText(String.format(activity
					.getResources().getString(
							R.string.SellerReviewAdd_ContentLimitHint),
					(30 - inputLen)));
		} else {
			activity.contentLimitText
					.setText(String.valueOf(2000 - inputLen));
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before,
			int count) {
	}
}
