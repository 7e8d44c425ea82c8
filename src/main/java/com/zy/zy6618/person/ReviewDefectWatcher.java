/*
 * Copies one review row's defect text into productList under content3 after each edit.
 */
package com.zy.zy6618.person;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

// 输入缺点
class ReviewDefectWatcher implements TextWatcher {
	private final EditText rowEdit;
	private final EditText defectEdit;
	final MallOrderReviewActivity activity;
	
	ReviewDefectWatcher (MallOrderReviewActivity activity, EditText rowEdit, EditText defectEdit){
		this.activity = activity;
		this.rowEdit = rowEdit;
		this.defectEdit = defectEdit;
	}

	@Override
	public void afterTextChanged(Editable s) {
		// The index comes from rowEdit's tag but the text comes from defectEdit, so both must
		// belong to the same row. For example, tag "0" targets the first product.
		int index = Integer.parseInt(rowEdit.getTag().toString());
		activity.productList.get(index)
				.put("content3", defectEdit.getText().toString());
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
