/*
 * Sets the comment activity's currentTab to the selected page index plus one and refreshes the
 * tabs; pages other than 0 and 1 are ignored.
 */
package com.zy.zy6618.person;

import com.zy.zy6618.widget.FragmentViewPagerAdapter;

/**
 * 切换页面事件监听器。
 * 
 *
 */
class MyCommentPageListener extends FragmentViewPagerAdapter.PageChangeListener {
	final PersonMyCommentActivity owner;
	
	MyCommentPageListener(PersonMyCommentActivity ownerActivity) {
		owner = ownerActivity;
	}

	@Override
	public void onPageSelected(int position) {
		switch (position) {
		case 0:
			owner.currentTab = 1;
			owner.updateTabs();
			break;
		case 1:
			owner.currentTab = 2;
			owner.updateTabs();
			break;
		}
	}

}
