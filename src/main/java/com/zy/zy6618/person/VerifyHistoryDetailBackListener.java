/*
 * Back button handler that finishes the verify history detail activity.
 */
package com.zy.zy6618.person;

import android.view.View;

class VerifyHistoryDetailBackListener implements View.OnClickListener
{
    final personVerifyHistoryDetailActivity activity;

    VerifyHistoryDetailBackListener(personVerifyHistoryDetailActivity activity)
    {
        this.activity=activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.finish();
    }
}
