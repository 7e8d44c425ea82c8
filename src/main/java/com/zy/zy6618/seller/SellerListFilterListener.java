/*
 * Applies a filter chosen in the list header and reloads sellers from the first page.
 */
package com.zy.zy6618.seller;

import com.zy.zy6618.widget.ListHeaderButton;

class SellerListFilterListener implements ListHeaderButton.OnFilterSelectedListener
{
    final SellerListActivity activity;

    SellerListFilterListener(SellerListActivity mainActivity)
    {
        activity = mainActivity;
    }

    @Override
    public void onFilterSelected(String categoryId, String regionId, String nearbyRange, int sortType, int subIndex)
    {
        // The filter values are stored on the activity first, then pageIndex goes back to 1, all
        // before loadSellers(true) is called.
        activity.categoryId = categoryId;
        activity.regionId = regionId;
        activity.nearbyRange = nearbyRange;
        activity.sortType = sortType;

        activity.pageIndex = 1;
        activity.sellerAdapter.notifyDataSetChanged();
        activity.loadSellers(true);
    }
}
