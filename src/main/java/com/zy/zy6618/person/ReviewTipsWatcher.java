/*
 * Copies one review row's tips text into productList under content2 after each edit.
 */
package com.zy.zy6618.person;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

// 输入建议
class ReviewTipsWatcher implements TextWatcher {
	private final EditText tipsEdit;
	final MallOrderReviewActivity activity;
	
	ReviewTipsWatcher (MallOrderReviewActivity activity, EditText tipsEdit){
		this.activity = activity;
		this.tipsEdit = tipsEdit;
	}
	@Override
	public void afterTextChanged(Editable s) {
		// The tag holds the row index as text, e.g. "1" updates the second product. A non-numeric
		// tag throws NumberFormatException before anything is stored.
		int index = Integer.parseInt(tipsEdit.getTag().toString());
		activity.productList.get(index)
				.put("content2", tipsEdit.getText().toString());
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
