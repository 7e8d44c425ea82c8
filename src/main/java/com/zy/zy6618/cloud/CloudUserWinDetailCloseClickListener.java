/*
 * Click listener that ends the user-win detail activity by calling finish on it, with no other
 * state change.
 */
package com.zy.zy6618.cloud;

import android.view.View;

class CloudUserWinDetailCloseClickListener
    implements android.view.View.OnClickListener
{
    final CloudUserWinDetailActivity activity;

    CloudUserWinDetailCloseClickListener(CloudUserWinDetailActivity cloudwinoffsetdetailactivity)
    {
        activity = cloudwinoffsetdetailactivity;
    }

    public void onClick(View view)
    {
        activity.finish();
    }
}
