/*
 * Pull listener for the count-score list. Load-more calls loadHistory(false), and pull-down
 * refresh does nothing.
 */
package com.zy.zy6618.person;

import com.zy.utils.PullDownListView;

class CountScoreRefreshListener implements PullDownListView.PullDownListener {

    final PersonMyCountScoreFragment fragment;

    CountScoreRefreshListener (PersonMyCountScoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        fragment.loadHistory(false);
    }
}
