/*
 * Registered for taps on score history rows, but onItemClick is empty, so tapping a row has no
 * effect.
 */
package com.zy.zy6618.person;

import android.view.View;
import android.widget.AdapterView;

class MyCountScoreItemClickListener implements AdapterView.OnItemClickListener {
	final PersonMyCountScoreFragment owner;
	
	MyCountScoreItemClickListener(PersonMyCountScoreFragment fragment) {
		owner = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

}
