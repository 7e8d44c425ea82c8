/*
 * Click listener that closes the stage-selection activity by calling finish on it.
 */
package com.zy.zy6618.cloud;

import android.view.View;

class CloudSelectStageCloseClickListener
    implements android.view.View.OnClickListener
{
    final CloudSelectStageActivity activity;

    CloudSelectStageCloseClickListener(CloudSelectStageActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(View view)
    {
        activity.finish();
    }
}
