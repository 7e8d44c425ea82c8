/*
 * Loads the next collection page when the load more view is clicked, calling loadCollectList with
 * true.
 */
package com.zy.zy6618.person;

import android.view.View;

class MyCollectLoadMoreClickListener implements View.OnClickListener {
	final PersonMyCollectFragment owner;
	
	MyCollectLoadMoreClickListener(PersonMyCollectFragment fragment) {
		owner = fragment;
	}
	
	@Override
	public void onClick(View view) {
		owner.loadCollectList(true);
	}
	
}
