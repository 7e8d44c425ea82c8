/*
 * Remembers how far the filter panel's main list is scrolled, kept separately for category
 * (filterMode 0) and position (filterMode 1), so each mode keeps its own offset.
 */
package com.zy.zy6618.widget;

import android.widget.AbsListView;

class PrimaryListScrollListener implements AbsListView.OnScrollListener {
	final ListHeaderButton.FilterClickListener panel;

	PrimaryListScrollListener(ListHeaderButton.FilterClickListener panel) {
		this.panel = panel;
	}

	@Override
	public void onScrollStateChanged(AbsListView listView, int scrollState) {
		// Records only once scrolling settles, when the first visible row no longer changes.
		if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
			return;
		if (panel.listHeaderButton.filterMode == 0)
			panel.listHeaderButton.categoryMainScroll = panel.listHeaderButton.mainList
					.getFirstVisiblePosition();
		if (panel.listHeaderButton.filterMode == 1)
			panel.listHeaderButton.positionMainScroll = panel.listHeaderButton.mainList
					.getFirstVisiblePosition();
	}

	@Override
	public void onScroll(AbsListView listView, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

}
