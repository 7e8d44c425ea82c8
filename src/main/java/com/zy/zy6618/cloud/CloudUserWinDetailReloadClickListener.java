/*
 * Click listener that loads the user-win detail again by calling loadDetail with true.
 */
package com.zy.zy6618.cloud;

import android.view.View;

class CloudUserWinDetailReloadClickListener
    implements android.view.View.OnClickListener
{
    final CloudUserWinDetailActivity activity;

    CloudUserWinDetailReloadClickListener(CloudUserWinDetailActivity cloudwinoffsetdetailactivity)
    {
        activity = cloudwinoffsetdetailactivity;
    }

    public void onClick(View view)
    {
        activity.loadDetail(true);
    }
}
