/*
 * Click handler that closes the feature display screen by calling finish on the activity it was
 * given.
 */
package com.zy.zy6618.seller;

import android.view.View;

class FeatureDisplayBackClickListener implements View.OnClickListener
{
    final FeatureDisplayActivity activity;

    FeatureDisplayBackClickListener(FeatureDisplayActivity mainActivity)
    {
        activity = mainActivity;
    }

    @Override
    public void onClick(View v)
    {
        activity.finish();
    }
}
