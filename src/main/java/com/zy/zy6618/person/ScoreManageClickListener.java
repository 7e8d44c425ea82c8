/*
 * Handles a click on the score management fragment. While the account is not loaded it calls
 * loadPayPwdStatus(true); once it is loaded, clicks do nothing.
 */
package com.zy.zy6618.person;

import android.view.View;

class ScoreManageClickListener implements View.OnClickListener {

    final PersonMyScoreManageFragment fragment;

    ScoreManageClickListener (PersonMyScoreManageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        //加载账户
        if(!this.fragment.accountLoaded)
        {
            this.fragment.loadPayPwdStatus(true);
        }
    }
}
