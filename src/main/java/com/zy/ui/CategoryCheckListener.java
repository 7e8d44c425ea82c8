/*
 * Keeps the pager in step with the radio tabs: rbCategory1 selects page 0, and any other checked
 * id selects page 1.
 */
package com.zy.ui;

import android.widget.RadioGroup;

class CategoryCheckListener implements RadioGroup.OnCheckedChangeListener {
	final SearchResultActivity activity;

	CategoryCheckListener(SearchResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (checkedId == R.id.rbCategory1) {
			activity.viewPager.setCurrentItem(0);
		} else {
			activity.viewPager.setCurrentItem(1);
		}
	}
}
