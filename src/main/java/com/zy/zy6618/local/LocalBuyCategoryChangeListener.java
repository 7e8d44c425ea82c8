/*
 * Keeps the activity's delivery type and pager page in step with the checked category button.
 * LocalBuyPageChangeListener maps the other way.
 */
package com.zy.zy6618.local;

import android.widget.RadioGroup;

import com.zy.ui.R;

/**
 * rbCategory1 sets deliveryType 1 and page 0. rbCategory2 sets deliveryType 2 and page 1.
 */
class LocalBuyCategoryChangeListener implements RadioGroup.OnCheckedChangeListener {
    final LocalBuyActivity activity;

    LocalBuyCategoryChangeListener(LocalBuyActivity activity) {
        this.activity = activity;
    }

    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.rbCategory1) {
            activity.deliveryType = 1;
            activity.viewPager.setCurrentItem(0);
        } else if (checkedId == R.id.rbCategory2) {
            activity.deliveryType = 2;
            activity.viewPager.setCurrentItem(1);
        }
    }
}
