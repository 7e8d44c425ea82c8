/*
 * Keeps the two account tabs in step with the pager. It sets currentTab to the page index plus
 * one, swaps the two tab text colors and slides the indicator bar.
 */
package com.zy.zy6618.person;

import com.zy.ui.R;
import com.zy.zy6618.widget.FragmentViewPagerAdapter;
import com.zy.utils.CommonUtils;

/**
 * 切换页面监听器。
 * 
 *
 */
class MyCountPageListener extends FragmentViewPagerAdapter.PageChangeListener {
	final PersonMyCountActivity owner;
	
	MyCountPageListener(PersonMyCountActivity ownerActivity) {
		owner = ownerActivity;
	}

	@Override
	public void onPageSelected(int position) {
		switch (position) {
		case 0:
			owner.currentTab = 1;
			
			// Page 0 gives moneyTab the clListHeadTitle color and scoreTab the clTabTxtSelect
			// color; page 1 swaps them.
			owner.moneyTab.setTextColor(owner.getResources().getColor(R.color.clListHeadTitle));
			owner.scoreTab.setTextColor(owner.getResources().getColor(R.color.clTabTxtSelect));
			
			CommonUtils.animateScrollBar(owner.scrollBar, owner.scrollOffset, 0, 0, 0);
			owner.scrollOffset = 0;
			break;
		case 1:
			owner.currentTab = 2;
			
			owner.moneyTab.setTextColor(owner.getResources().getColor(R.color.clTabTxtSelect));
			owner.scoreTab.setTextColor(owner.getResources().getColor(R.color.clListHeadTitle));
			
			// The bar animates from scrollOffset to 0 or to scrollDistance, and scrollOffset is
			// then saved so the next slide starts from there.
			CommonUtils.animateScrollBar(owner.scrollBar, owner.scrollOffset, owner.scrollDistance, 0, 0);
			owner.scrollOffset = owner.scrollDistance;
			break;
		}
	}

}
