/*
 * Reverse side of CloudCategoryCheckListener: when the pager settles on page 0 or 1, it checks the
 * matching radio button, so swiping and tapping leave both widgets on the same category.
 */
package com.zy.zy6618.cloud;

import com.zy.ui.R;
import com.zy.zy6618.widget.FragmentViewPagerAdapter;

class CloudCategoryPageListener extends FragmentViewPagerAdapter.PageChangeListener {
    final CloudListActivity activity;

    CloudCategoryPageListener(CloudListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        // Pages other than 0 and 1 leave the radio group unchanged.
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
