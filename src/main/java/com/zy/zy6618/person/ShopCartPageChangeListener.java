/*
 * Keeps the two cart tabs in step with the pager. On page 0 or 1 it records currentTab and
 * refreshes that page's fragment. It swaps the tab text colours and slides the scroll bar from
 * currentOffset to the new offset. It then stores that offset for the next swipe.
 */
package com.zy.zy6618.person;

import com.zy.ui.R;
import com.zy.zy6618.widget.FragmentViewPagerAdapter;
import com.zy.utils.CommonUtils;

class ShopCartPageChangeListener extends FragmentViewPagerAdapter.PageChangeListener {
    final MyShopCartActivity activity;

    ShopCartPageChangeListener(MyShopCartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        switch (position) {
            case 0:
                activity.currentTab = 0;
                activity.goodsFragment.notifyActivitySelection();
                activity.goodsTab.setTextColor(activity.getResources().getColor(R.color.clTabTxtSelect));
                activity.scoreTab.setTextColor(activity.getResources().getColor(R.color.clListHeadTitle));
                // Animates from the old offset before updating currentOffset; example: with
                // tabOffset 360, leaving page 1 slides 360 to 0, then currentOffset becomes 0.
                CommonUtils.animateScrollBar(activity.scrollBar, activity.currentOffset, 0, 0, 0);
                // Updating this before the animation would make start and end equal, and the bar
                // would not move.
                activity.currentOffset = 0;
                break;
            case 1:
                activity.currentTab = 1;
                activity.scoreFragment.updateCheckedState();
                activity.goodsTab.setTextColor(activity.getResources().getColor(R.color.clListHeadTitle));
                activity.scoreTab.setTextColor(activity.getResources().getColor(R.color.clTabTxtSelect));
                // Example: from page 0 with tabOffset 360 the bar slides 0 to 360, and 360 is
                // stored.
                CommonUtils.animateScrollBar(activity.scrollBar, activity.currentOffset, activity.tabOffset, 0, 0);
                activity.currentOffset = activity.tabOffset;
                break;
            // Any other position leaves the tab, colours and bar as they were.
            default:
                break;
        }
    }
}
