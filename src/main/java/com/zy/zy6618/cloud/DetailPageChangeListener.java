/*
 * Moves the album dot indicator with the pager: on each page change, the highlighted dot goes back
 * to the normal icon and the dot at the new position is highlighted.
 */
package com.zy.zy6618.cloud;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.zy.ui.R;

class DetailPageChangeListener implements ViewPager.OnPageChangeListener {
    final CloudDetailActivity activity;

    DetailPageChangeListener(CloudDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float v, int i2) {
    }

    @Override
    public void onPageSelected(int position) {
        // When dotIndex is not inside dotViews, no dot changes and dotIndex stays as it was.
        if (activity.dotViews.size() > activity.dotIndex) {
            activity.dotViews.get(activity.dotIndex).setBackgroundResource(R.drawable.icon_circle_n);
            activity.dotViews.get(position).setBackgroundResource(R.drawable.icon_circle_p);
            activity.dotIndex = position;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
