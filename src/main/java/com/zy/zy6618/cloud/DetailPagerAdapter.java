/*
 * Pager adapter whose pages are the activity's prebuilt albumViews. Pages are added to and removed
 * from the pager directly, and each page's key object is its own view.
 */
package com.zy.zy6618.cloud;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

class DetailPagerAdapter extends PagerAdapter {
    final CloudDetailActivity activity;

    DetailPagerAdapter(CloudDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.albumViews.size();
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView(activity.albumViews.get(position));
    }

    /**
     * Inserts the view at child index 0 and returns the view itself as the page key.
     */
    @Override
    public Object instantiateItem(View container, int position) {
        ((ViewPager) container).addView(activity.albumViews.get(position), 0);
        return activity.albumViews.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity is enough because instantiateItem returns the view as its key.
        return view == object;
    }
}
