/*
 * Keeps the radio tabs in step with swipes: page 0 checks rbCategory1, page 1 checks rbCategory2,
 * and other positions change nothing.
 */
package com.zy.ui;

import com.zy.zy6618.widget.FragmentViewPagerAdapter;

class SearchResultPageListener extends
		FragmentViewPagerAdapter.PageChangeListener {
	final SearchResultActivity activity;

	SearchResultPageListener(SearchResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {
		switch (position) {
		case 0:
			activity.categoryGroup.check(R.id.rbCategory1);
			break;
		case 1:
			activity.categoryGroup.check(R.id.rbCategory2);
			break;
		}
	}
}
