/*
 * Keeps the activity's tab number in step with the pager: page positions 0, 1 and 2 map to tabs 1,
 * 2 and 3, and then the tab bar is redrawn.
 */
package com.zy.zy6618.cloud;

import com.zy.zy6618.widget.FragmentViewPagerAdapter;

class CloudMyHistoryPageListener extends FragmentViewPagerAdapter.PageChangeListener
{
    final CloudMyHistroyActivity activity;

    CloudMyHistoryPageListener(CloudMyHistroyActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int i)
    {
        switch (i)
        {
        // Any other position leaves selectedTab as it was, but updateTabs still runs.
        default:
            break;

        case 0:
            activity.selectedTab = 1;
            break;

        case 1:
            activity.selectedTab = 2;
            break;

        case 2:
            activity.selectedTab = 3;
            break;
        }
        activity.updateTabs();
    }
}
