/*
 * Reload button handler that calls loadVerifyList with true, unlike load-more, which passes false.
 */
package com.zy.zy6618.person;

import android.view.View;

class VerifyHistoryReloadListener implements View.OnClickListener
{
    final personVerifyHistoryActivity activity;

    VerifyHistoryReloadListener(personVerifyHistoryActivity activity)
    {
        this.activity=activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.loadVerifyList(true);
    }
}
