package com.zy.utils;

import android.content.Context;
import android.database.DataSetObserver;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * The ListView of a PullDownListView. It holds the one footer row of its owner, which watches
 * the scrolling to load more; a scroll listener that a screen sets is told as well.
 */
public class PullDownScroll extends ListView implements AbsListView.OnScrollListener {
	private final PullDownListView owner;
	private OnScrollListener screenListener;

	PullDownScroll(Context context, PullDownListView owner) {
		super(context);
		this.owner = owner;
		super.setOnScrollListener(this);
	}

	/** Each change of the screen's rows (a page, or page 1 again) is told to the owner. */
	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		if (adapter != null) {
			adapter.registerDataSetObserver(new DataSetObserver() {
				@Override
				public void onChanged() {
					owner.onRowsChanged();
				}
			});
		}
	}

	@Override
	public void setOnScrollListener(OnScrollListener listener) {
		screenListener = listener;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (screenListener != null) {
			screenListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		owner.onListScroll(firstVisibleItem + visibleItemCount - getHeaderViewsCount(), totalItemCount - getHeaderViewsCount());
		if (screenListener != null) {
			screenListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}
}
