/*
 * Copies a header filter choice into the fragment, storing grabType as a string, and then reloads.
 */
package com.zy.zy6618.local;

import com.zy.zy6618.widget.ListHeaderButton;

class LocalBuyFilterListener implements ListHeaderButton.OnFilterSelectedListener {
    final LocalBuyFragment fragment;

    LocalBuyFilterListener(LocalBuyFragment fragment) {
        this.fragment = fragment;
    }

    public void onFilterSelected(String categoryId, String regionId, String nearbyRange, int sortType, int grabType) {
        fragment.categoryId = categoryId;
        fragment.nearbyRange = nearbyRange;
        fragment.regionId = regionId;
        fragment.grabType = String.valueOf(grabType);
        fragment.sortType = sortType;
        // Paging restarts at 1 because the filtered result set is new.
        fragment.pageIndex = 1;
        fragment.loadGoods(true);
    }
}
