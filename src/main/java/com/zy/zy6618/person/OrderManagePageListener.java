/*
 * Passes each page change of the order pager to selectTab with the new page index, so the tabs
 * follow swipes.
 */
package com.zy.zy6618.person;

import com.zy.zy6618.widget.FragmentViewPagerAdapter;

class OrderManagePageListener extends FragmentViewPagerAdapter.PageChangeListener {

    final PersonOrderManageActivity activity;

    OrderManagePageListener(PersonOrderManageActivity activity){
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        this.activity.selectTab(position);
    }
}
