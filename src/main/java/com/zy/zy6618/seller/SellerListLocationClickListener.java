/*
 * Starts a new location lookup on click unless one is already running.
 */
package com.zy.zy6618.seller;

import android.view.View;

import com.zy.ui.R;

class SellerListLocationClickListener implements View.OnClickListener
{
    final SellerListActivity activity;

    SellerListLocationClickListener(SellerListActivity mainActivity)
    {
        activity = mainActivity;
    }

    @Override
    public void onClick(View v)
    {
        // The locating flag is set before the client starts, so taps during a lookup are ignored;
        // it must be cleared elsewhere before a later tap can work.
        if (!activity.locating)
        {
            activity.addressView.setText(R.string.SellerList_LocationHint);
            activity.refreshAnimation.start();
            activity.locating = true;
            activity.locationClient.start();
        }
    }
}
