/*
 * Handles a click on the count-score fragment by calling loadHistory(true); the pull-up load-more
 * path passes false instead.
 */
package com.zy.zy6618.person;

import android.view.View;

class CountScoreLoadClickListener implements View.OnClickListener {

    final PersonMyCountScoreFragment fragment;

    CountScoreLoadClickListener (PersonMyCountScoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.loadHistory(true);
    }
}
