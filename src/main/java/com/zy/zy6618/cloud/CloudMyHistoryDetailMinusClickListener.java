/*
 * Decrements the purchase quantity on the detail screen and writes the new value back to the input
 * field.
 */
package com.zy.zy6618.cloud;

import android.view.View;

class CloudMyHistoryDetailMinusClickListener
    implements android.view.View.OnClickListener
{
    final CloudMyHistroyDetailActivity activity;

    CloudMyHistoryDetailMinusClickListener(CloudMyHistroyDetailActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(View view)
    {
        // This click never takes the quantity below 1: at 1 it does nothing, and at 3 it becomes 2
        // and the field shows 2.
        if (activity.buyNums > 1)
        {
            activity.buyNums = activity.buyNums - 1;
            activity.buyNumsInput.setText(String.valueOf(activity.buyNums));
        }
    }
}
