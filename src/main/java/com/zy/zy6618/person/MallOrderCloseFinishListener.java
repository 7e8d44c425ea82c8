/*
 * Finishes the close-order activity, returning to the previous screen without sending any request.
 */
package com.zy.zy6618.person;

import android.view.View;

class MallOrderCloseFinishListener implements View.OnClickListener
{
    final MallOrderCloseActivity activity;

    MallOrderCloseFinishListener(MallOrderCloseActivity activity)
    {
        this.activity=activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.finish();
    }
}
