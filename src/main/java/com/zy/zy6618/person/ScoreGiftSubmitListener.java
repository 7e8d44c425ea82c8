/*
 * Submit button of the gift dialog: it closes the dialog, then donates using the account and
 * amount typed into it.
 */
package com.zy.zy6618.person;

import android.view.View;

class ScoreGiftSubmitListener implements View.OnClickListener
{
    final PersonScoreGiftActivity activity;

    ScoreGiftSubmitListener(PersonScoreGiftActivity activity)
    {
        this.activity =activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.giftDialog.dismiss();
        // Both values are passed as raw, untrimmed text.
        activity.donateScore(activity.accountEdit.getText().toString(), activity.numEdit.getText().toString());
    }
}
