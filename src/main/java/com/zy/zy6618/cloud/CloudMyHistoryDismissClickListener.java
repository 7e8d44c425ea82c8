/*
 * Click listener that closes the filter popup of the my-history activity without changing the
 * selected filter.
 */
package com.zy.zy6618.cloud;

import android.view.View;

class CloudMyHistoryDismissClickListener
    implements android.view.View.OnClickListener
{
    final CloudMyHistroyActivity activity;

    CloudMyHistoryDismissClickListener(CloudMyHistroyActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(View view)
    {
        activity.filterPopup.dismiss();
    }
}
