/*
 * Opens PersonReChangeScoreActivity from the score fragment for a result under request code 100,
 * so the fragment gets the outcome back.
 */
package com.zy.zy6618.person;

import android.content.Intent;
import android.view.View;

/**
 * 积分兑换按钮点击监听器。
 *
 */
class ReChangeScoreClickListener implements View.OnClickListener {
	final PersonMyCountScoreFragment owner;
	
	ReChangeScoreClickListener(PersonMyCountScoreFragment fragment) {
		owner = fragment;
	}
    
	@Override
    public void onClick(View v) {
    	Intent intent = new Intent(owner.getActivity(), PersonReChangeScoreActivity.class);
    	owner.startActivityForResult(intent, 100);
    }
}
