/*
 * Retry handler that calls loadDetail(true) on the detail activity to request the order again.
 */
package com.zy.zy6618.person;

import android.view.View;

class MallOrderDetailRetryListener implements View.OnClickListener
{
    final MallOrderDetailActivity activity;

    MallOrderDetailRetryListener(MallOrderDetailActivity activity)
    {
        this.activity=activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.loadDetail(true);
    }
}
