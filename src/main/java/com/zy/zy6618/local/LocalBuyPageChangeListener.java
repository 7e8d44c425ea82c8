/*
 * Checks the category radio button for the page swiped to in the local-buy pager.
 */
package com.zy.zy6618.local;

import com.zy.ui.R;
import com.zy.zy6618.widget.FragmentViewPagerAdapter;

class LocalBuyPageChangeListener extends FragmentViewPagerAdapter.PageChangeListener {
    final LocalBuyActivity activity;

    LocalBuyPageChangeListener(LocalBuyActivity activity) {
        this.activity = activity;
    }

    public void onPageSelected(int position) {
        // Only pages 0 and 1 map to buttons, and other positions leave the group unchanged.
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
