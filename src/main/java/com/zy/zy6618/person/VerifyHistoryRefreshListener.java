/*
 * Pull-down list listener for verify history, whose load-more callback calls loadVerifyList.
 */
package com.zy.zy6618.person;

import com.zy.utils.PullDownListView;

class VerifyHistoryRefreshListener implements PullDownListView.PullDownListener
{
    final personVerifyHistoryActivity activity;

    VerifyHistoryRefreshListener(personVerifyHistoryActivity activity)
    {
        this.activity=activity;
    }

    @Override
    public void onRefresh()
    {

    }

    @Override
    public void onLoadMore()
    {
        // The false argument separates this paging call from the reload button, which passes true.
        activity.loadVerifyList(false);
    }
}
