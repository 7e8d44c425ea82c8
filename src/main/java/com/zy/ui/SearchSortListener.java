/*
 * Stores the chosen category, region, nearby range and sort order, then reloads from page 1.
 */
package com.zy.ui;

import com.zy.zy6618.widget.ListHeaderButton;

class SearchSortListener implements ListHeaderButton.OnFilterSelectedListener {
	final SearchResultFragment fragment;

	SearchSortListener(SearchResultFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onFilterSelected(String category, String region,
			String nearby, int desc, int type) {
		fragment.categoryId = category;
		fragment.regionId = region;
		fragment.nearbyRange = nearby;
		fragment.sortType = desc;
		// For searchType 1 the type goes to goodsType and grabType is reset to 0; otherwise only
		// grabType changes and goodsType keeps its old value.
		if (fragment.searchType == 1) {
			fragment.goodsType = type;
			fragment.grabType = 0;
		} else {
			fragment.grabType = type;
		}
		fragment.pageIndex = 1;
		fragment.loadPage(true);
	}
}
