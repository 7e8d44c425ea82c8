/*
 * Opens the search screen from the mall list and tags the request with an int extra "type" set to
 * 2.
 */
package com.zy.zy6618.mall;

import android.content.Intent;
import android.view.View;

import com.zy.ui.SearchActivity;

class MallListSearchClickListener implements View.OnClickListener {

	private final MallListActivity activity;

	MallListSearchClickListener(MallListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, SearchActivity.class);
		intent.putExtra("type", 2);
		activity.startActivity(intent);
	}
}
