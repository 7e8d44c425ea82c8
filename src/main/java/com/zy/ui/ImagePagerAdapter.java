/*
 * Pager adapter whose pages are the prebuilt views in the activity's viewList. Each page's key
 * object is the view itself, which is why isViewFromObject compares by identity.
 */
package com.zy.ui;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

class ImagePagerAdapter extends PagerAdapter {
	final DisplayImageActivity activity;

	ImagePagerAdapter(DisplayImageActivity activity) {
		this.activity=activity;
	}

	@Override
	public int getCount() {
		return activity.viewList.size();
	}
	
	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	/**
	 * This only detaches the view, which stays in viewList and is added again when the page
	 * returns.
	 */
	@Override
	public void destroyItem(View container, int position, Object object) {
        ((ViewPager)container).removeView(activity.viewList.get(position));
	}

	@Override
	public Object instantiateItem(View container, int position) {
        ((ViewPager)container).addView(activity.viewList.get(position), 0);
		// The same view that was added is returned as the key that isViewFromObject matches.
		return activity.viewList.get(position);
	}
}
