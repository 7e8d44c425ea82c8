/*
 * Click listener that closes the buy-history activity by calling finish on it, with no other state
 * change.
 */
package com.zy.zy6618.cloud;

import android.view.View;

class CloudBuyHistoryCloseClickListener
    implements android.view.View.OnClickListener
{
    final CloudBuyHistroyActivity activity;

    CloudBuyHistoryCloseClickListener(CloudBuyHistroyActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(View view)
    {
        activity.finish();
    }
}
