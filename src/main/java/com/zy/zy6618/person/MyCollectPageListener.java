/*
 * Keeps the collection tabs in step with the pager. Selecting a page sets selectedTab, recolors
 * the tabs and slides the indicator bar under the chosen tab.
 */
package com.zy.zy6618.person;

import com.zy.zy6618.widget.FragmentViewPagerAdapter;
import com.zy.utils.CommonUtils;

/**
 * 切换页面事件监听器。
 * 
 *
 */
class MyCollectPageListener extends FragmentViewPagerAdapter.PageChangeListener {
	final PersonMyCollectActivity owner;
	
	MyCollectPageListener(PersonMyCollectActivity ownerActivity) {
		owner = ownerActivity;
	}

	@Override
	public void onPageSelected(int position) {
		// The page index maps to tab number plus one, and the bar moves to index times tabWidth.
		// For example, page 2 with a tabWidth of 120 animates from currentOffset to 240.
		switch (position) {
		case 0:
			owner.selectedTab = 1;
			owner.updateTabColors();
			
			CommonUtils.animateScrollBar(owner.menuSwipe, owner.currentOffset, 0, 0, 0);
			// currentOffset is saved after each animation so that the next slide starts where this
			// one ended.
			owner.currentOffset = 0;
			break;
		case 1:
			owner.selectedTab = 2;
			owner.updateTabColors();
			
			CommonUtils.animateScrollBar(owner.menuSwipe, owner.currentOffset, owner.tabWidth, 0, 0);
			owner.currentOffset = owner.tabWidth;
			break;
		case 2:
			owner.selectedTab = 3;
			owner.updateTabColors();
			
			CommonUtils.animateScrollBar(owner.menuSwipe, owner.currentOffset, 2 * owner.tabWidth, 0, 0);
			owner.currentOffset = 2 * owner.tabWidth;
			break;
		}
		
	}

}
