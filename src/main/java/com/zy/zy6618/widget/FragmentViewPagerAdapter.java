package com.zy.zy6618.widget;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import java.util.List;

/**
 * Pages of fragments for a ViewPager: the constructor attaches the adapter to the pager and
 * reports page selections to a PageChangeListener. The fragments are BaseFragments, whose
 * reload hooks refreshPage and setFragmentTime call.
 */
public class FragmentViewPagerAdapter extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener {

	public static class PageChangeListener {
		public void onPageSelected(int position) {
		}
	}

	private final List fragments;
	private PageChangeListener pageChangeListener;

	public FragmentViewPagerAdapter(FragmentManager fragmentManager, ViewPager viewPager, List fragments) {
		super(fragmentManager);
		this.fragments = fragments;
		viewPager.setAdapter(this);
		viewPager.addOnPageChangeListener(this);
	}

	@Override
	public Fragment getItem(int position) {
		return (Fragment) fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	public void setPageChangeListener(PageChangeListener listener) {
		pageChangeListener = listener;
	}

	public void setOnPageChangeListener(PageChangeListener listener) { setPageChangeListener(listener); }

	/** Has the page load its data again. */
	public void refreshPage(int position) {
		((BaseFragment) fragments.get(position)).clearDataLoaded();
	}

	/** Hands the page the time (filter) value its next loads send. */
	public void setFragmentTime(int position, String time) {
		((BaseFragment) fragments.get(position)).markDataLoadedWith(time);
	}

	@Override
	public void onPageSelected(int position) {
		if (pageChangeListener != null) {
			pageChangeListener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
