/*
 * Click listener that retries the detail request on the history detail screen by calling
 * requestDetail with true, false and an empty string.
 */
package com.zy.zy6618.cloud;

import android.view.View;

class CloudMyHistoryDetailReloadClickListener
    implements android.view.View.OnClickListener
{
    final CloudMyHistroyDetailActivity activity;

    CloudMyHistoryDetailReloadClickListener(CloudMyHistroyDetailActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(View view)
    {
        activity.requestDetail(true, false, "");
    }
}
