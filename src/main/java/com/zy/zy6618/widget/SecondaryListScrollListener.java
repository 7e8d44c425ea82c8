/*
 * Stores the first visible row of the filter panel's sub list once scrolling stops: as
 * categorySubScroll in filterMode 0, or positionSubScroll in mode 1. RegionItemClickListener
 * restores these offsets with setSelection.
 */
package com.zy.zy6618.widget;

import android.widget.AbsListView;

class SecondaryListScrollListener implements AbsListView.OnScrollListener {
	final ListHeaderButton.FilterClickListener panel;

	SecondaryListScrollListener(ListHeaderButton.FilterClickListener panel) {
		this.panel = panel;
	}

	@Override
	public void onScrollStateChanged(AbsListView listView, int scrollState) {
		if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
			return;
		if (panel.listHeaderButton.filterMode == 0)
			panel.listHeaderButton.categorySubScroll = panel.listHeaderButton.subList
					.getFirstVisiblePosition();

		if (panel.listHeaderButton.filterMode == 1)
			panel.listHeaderButton.positionSubScroll = panel.listHeaderButton.subList
					.getFirstVisiblePosition();
	}

	/**
	 * Only the idle state matters, so this per-frame scroll update is ignored.
	 */
	@Override
	public void onScroll(AbsListView listView, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

}
