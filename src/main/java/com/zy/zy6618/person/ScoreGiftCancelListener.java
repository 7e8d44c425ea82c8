/*
 * Cancel button of the gift dialog, which dismisses the activity's giftDialog without donating
 * anything.
 */
package com.zy.zy6618.person;

import android.view.View;

class ScoreGiftCancelListener implements View.OnClickListener
{
    final PersonScoreGiftActivity activity;

    ScoreGiftCancelListener(PersonScoreGiftActivity activity)
    {
        this.activity =activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.giftDialog.dismiss();
    }
}
