/*
 * Keeps the order tabs in step with the pager. Each selected page tells the activity to switch
 * from its current selectedIndex to the matching tab number.
 */
package com.zy.zy6618.person;

import com.zy.zy6618.widget.FragmentViewPagerAdapter;

class TabPageListener extends FragmentViewPagerAdapter.PageChangeListener {
    final MallOrderListActivity activity;

    TabPageListener(MallOrderListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        // Tab numbers run one above page positions: page 0 selects tab 1 and page 4 selects tab 5.
        // Any other position does nothing.
        switch (position) {
            case 0:
                activity.selectTab(activity.selectedIndex, 1);
                break;
            case 1:
                activity.selectTab(activity.selectedIndex, 2);
                break;
            case 2:
                activity.selectTab(activity.selectedIndex, 3);
                break;
            case 3:
                activity.selectTab(activity.selectedIndex, 4);
                break;
            case 4:
                activity.selectTab(activity.selectedIndex, 5);
                break;
        }
    }
}
