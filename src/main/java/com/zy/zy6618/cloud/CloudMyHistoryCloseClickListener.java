/*
 * Click listener that closes the my-history activity by calling finish on it.
 */
package com.zy.zy6618.cloud;

import android.view.View;

class CloudMyHistoryCloseClickListener
    implements android.view.View.OnClickListener
{
    final CloudMyHistroyActivity activity;

    CloudMyHistoryCloseClickListener(CloudMyHistroyActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(View view)
    {
        activity.finish();
    }
}
