/*
 * Closes the search result screen when clicked, by finishing the activity.
 */
package com.zy.ui;

import android.view.View;

class SearchResultCloseListener implements View.OnClickListener {
	final SearchResultActivity activity;

	SearchResultCloseListener(SearchResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
