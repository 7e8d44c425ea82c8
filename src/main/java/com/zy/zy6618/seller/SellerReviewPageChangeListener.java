/*
 * Checks the radio button that matches the page the pager has moved to.
 */
package com.zy.zy6618.seller;

import com.zy.ui.R;
import com.zy.zy6618.widget.FragmentViewPagerAdapter;

//页面切换
class SellerReviewPageChangeListener extends FragmentViewPagerAdapter.PageChangeListener
{
    final SellerReviewActivity activity;

    SellerReviewPageChangeListener(SellerReviewActivity mainActivity)
    {
        activity = mainActivity;
    }

    @Override
    public void onPageSelected(int position)
    {
        // Positions other than 0 and 1 change nothing. If SellerReviewCheckedChangeListener is set
        // on the group, checking a button calls it, and it sets the same page again.
        switch(position)
        {
            case 0:
                activity.categoryGroup.check(R.id.rbCategory1);
                break;
            case 1:
                activity.categoryGroup.check(R.id.rbCategory2);
                break;
        }
    }
}
