/*
 * Keeps the category pager in step with the radio buttons: checking the first or second button
 * records tab 1 or 2 in the static selectedTab and shows page 0 or 1. CloudCategoryPageListener
 * does the reverse.
 */
package com.zy.zy6618.cloud;

import android.widget.RadioGroup;

import com.zy.ui.R;

class CloudCategoryCheckListener implements RadioGroup.OnCheckedChangeListener {
    final CloudListActivity activity;

    CloudCategoryCheckListener(CloudListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.rbCategory1) {
            // selectedTab is 1-based while pages are 0-based; being static, it is shared by every
            // CloudListActivity instance.
            CloudListActivity.selectedTab = 1;
            activity.viewPager.setCurrentItem(0);
        } else if (checkedId == R.id.rbCategory2) {
            CloudListActivity.selectedTab = 2;
            activity.viewPager.setCurrentItem(1);
        }
    }
}
