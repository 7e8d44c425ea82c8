/*
 * Copies one review row's advantage text into productList under content1 after each edit.
 */
package com.zy.zy6618.person;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

// 输入优点
class ReviewAdvantageWatcher implements TextWatcher {
	private final EditText advantageEdit;
	final MallOrderReviewActivity activity;

	ReviewAdvantageWatcher (MallOrderReviewActivity activity, EditText advantageEdit){
		this.activity = activity;
		this.advantageEdit = advantageEdit;
	}
	@Override
	public void afterTextChanged(Editable s) {
		// The EditText's tag holds its row index as text, e.g. tag "2" writes into entry 2. A
		// non-numeric tag throws NumberFormatException, and an index past the list throws
		// IndexOutOfBoundsException.
		int index = Integer.parseInt(advantageEdit.getTag().toString());
		activity.productList.get(index)
				.put("content1", advantageEdit.getText().toString());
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
