/*
 * Increments the purchase quantity and shows it in the input field, capped at the activity's
 * remaining count.
 */
package com.zy.zy6618.cloud;

import android.view.View;

class CloudMyHistoryDetailPlusClickListener
    implements android.view.View.OnClickListener
{
    final CloudMyHistroyDetailActivity activity;

    CloudMyHistoryDetailPlusClickListener(CloudMyHistroyDetailActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(View view)
    {
        // With remainNums 5 and buyNums 5 nothing changes, and with buyNums 4 the value becomes 5.
        if (activity.buyNums < activity.remainNums)
        {
            activity.buyNums = activity.buyNums + 1;
            activity.buyNumsInput.setText(String.valueOf(activity.buyNums));
        }
    }
}
