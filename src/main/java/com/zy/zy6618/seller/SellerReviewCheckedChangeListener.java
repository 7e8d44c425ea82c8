/*
 * Keeps the review pager in step with the tab radio group.
 */
package com.zy.zy6618.seller;

import android.widget.RadioGroup;

import com.zy.ui.R;

//评论选项卡切换
class SellerReviewCheckedChangeListener implements RadioGroup.OnCheckedChangeListener
{
    final SellerReviewActivity activity;

    SellerReviewCheckedChangeListener(SellerReviewActivity mainActivity)
    {
        activity = mainActivity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId)
    {
        // Only rbCategory1 maps to page 0; any other checked id, including rbCategory2, goes to
        // page 1. SellerReviewPageChangeListener does the reverse mapping.
        switch(checkedId)
        {
            case R.id.rbCategory1:
                activity.pager.setCurrentItem(0);
                break;
            default:
                activity.pager.setCurrentItem(1);
                break;
        }
    }
}
