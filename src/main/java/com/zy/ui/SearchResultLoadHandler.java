/*
 * Applies a seller search reply on the UI thread, but only while the fragment is added. The
 * refresh and load-more indicators are stopped and the loading view is hidden first. Message 1
 * then shows the content, parses the sellers and re-enables the header buttons, and message 2
 * shows the error view.
 */
package com.zy.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

class SearchResultLoadHandler extends Handler {
	final SearchResultFragment fragment;

	SearchResultLoadHandler(SearchResultFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		if (fragment.isAdded()) {
			fragment.pullDownListView.setRefreshing(false);
			fragment.pullDownListView.setLoadingMore(false);
			fragment.loadingLayout.setVisibility(View.GONE);
			Bundle bd = msg.getData();
			String response = bd.getString("data").trim();
			switch (msg.what) {
			case 1:
				fragment.contentLayout.setVisibility(View.VISIBLE);
				fragment.parseSellerResponse(response);
				fragment.headerButton.setButtonsEnabled(true);
				break;
			case 2:
				fragment.errorLayout.setVisibility(View.VISIBLE);
				break;
			}
		}
	}
}
