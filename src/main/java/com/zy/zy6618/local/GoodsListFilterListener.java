/*
 * Applies a filter choice from the list header to the activity. It resets paging to page 1,
 * empties the lists for the chosen mode and switches the list's adapter before reloading.
 */
package com.zy.zy6618.local;

import com.zy.zy6618.widget.ListHeaderButton;

class GoodsListFilterListener implements ListHeaderButton.OnFilterSelectedListener {
    final GoodsListActivity activity;

    GoodsListFilterListener(GoodsListActivity activity) {
        this.activity = activity;
    }

    public void onFilterSelected(String categoryId, String regionId, String nearbyRange, int sortType, int grabType) {
        activity.categoryId = categoryId;
        activity.nearbyRange = nearbyRange;
        activity.regionId = regionId;
        activity.sortType = sortType;
        activity.pageNo = 1;
        // sortType 1 shows sellers with their goods, and any other value shows plain goods.
        if (activity.sortType == 1) {
            activity.sellerList.clear();
            activity.sellerGoodsLists.clear();
            activity.listView.setAdapter(activity.sellerAdapter);
        } else {
            activity.goodsList.clear();
            activity.listView.setAdapter(activity.goodsAdapter);
        }

        activity.loadGoods(true);
    }
}
