/*
 * Click listener that closes the user-win activity by calling finish on it.
 */
package com.zy.zy6618.cloud;

import android.view.View;

class CloudUserWinCloseClickListener
    implements android.view.View.OnClickListener
{
    final CloudUserWinActivity activity;

    CloudUserWinCloseClickListener(CloudUserWinActivity cloudwinoffsetactivity)
    {
        activity = cloudwinoffsetactivity;
    }

    public void onClick(View view)
    {
        activity.finish();
    }
}
