/*
 * Retries after an error by calling loadPage(true) and leaves pageIndex unchanged.
 */
package com.zy.ui;

import android.view.View;

class SearchResultRetryListener implements View.OnClickListener {
	final SearchResultFragment fragment;

	SearchResultRetryListener(SearchResultFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.loadPage(true);
	}
}
