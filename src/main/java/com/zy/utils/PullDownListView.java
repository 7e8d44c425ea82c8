package com.zy.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zy.ui.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A list with pull-to-refresh and load-more: the pull header (R.layout.pulldown_header) above a
 * PullDownScroll that holds exactly one footer row (R.layout.pulldown_footer). Pulling the list
 * down from its top past the header's height and letting go refreshes; reaching the end of the
 * list (automatically) or tapping the footer loads more, until the screen says there is no more
 * data. The screen ends each load with setRefreshing(false) / setLoadingMore(false).
 */
public class PullDownListView extends LinearLayout implements View.OnClickListener {

	/** What the list asks its screen to do. */
	public interface PullDownListener {
		void onRefresh();

		void onLoadMore();
	}

	/** The other name one screen uses for PullDownListener. */
	public interface OnPullDownListener extends PullDownListener {
	}

	private final View header;
	private final TextView headerText;
	private final TextView headerDate;
	private final View headerArrow;
	private final View headerLoading;
	private final View footer;
	private final PullDownScroll listView;
	private final int headerHeight;
	private final int touchSlop;

	private PullDownListener listener;
	private boolean pullEnabled = true;
	private boolean autoLoadMore = true;
	private int preloadRows;
	private boolean noMoreData;
	private boolean refreshing;
	private boolean loadingMore;
	/** The row count at the last automatic load, so that a failed load is not repeated on its own. */
	private int autoLoadedAt = -1;
	private float downY;
	private boolean dragging;

	public PullDownListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		LayoutInflater inflater = LayoutInflater.from(context);
		headerHeight = getResources().getDimensionPixelSize(R.dimen.pulldown_headerview_height);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		header = inflater.inflate(R.layout.pulldown_header, this, false);
		headerText = (TextView) header.findViewById(R.id.pulldown_header_text);
		headerDate = (TextView) header.findViewById(R.id.pulldown_header_date);
		headerArrow = header.findViewById(R.id.pulldown_header_arrow);
		headerLoading = header.findViewById(R.id.pulldown_header_loading);
		addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
		listView = new PullDownScroll(context, this);
		footer = inflater.inflate(R.layout.pulldown_footer, listView, false);
		footer.setOnClickListener(this);
		listView.addFooterView(footer, null, false);
		addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		updateFooter();
	}

	public PullDownScroll getListView() {
		return listView;
	}

	public void setOnPullDownListener(PullDownListener listener) {
		this.listener = listener;
	}

	/** Turns pull-to-refresh on or off; automatic loading starts preloadRows rows before the end. */
	public void setPullRefreshEnabled(boolean enabled, int preloadRows) {
		pullEnabled = enabled;
		this.preloadRows = preloadRows;
	}

	/** Turns automatic loading at the end on or off; it starts preloadRows rows before the end. */
	public void enableLoadMore(boolean enabled, int preloadRows) {
		autoLoadMore = enabled;
		this.preloadRows = preloadRows;
	}

	public void setAutoLoadMore(boolean enabled, int preloadRows) {
		enableLoadMore(enabled, preloadRows);
	}

	public void setLoadMoreEnabled(boolean enabled, int preloadRows) {
		enableLoadMore(enabled, preloadRows);
	}

	public void setPullLoadEnabled(boolean enabled, int preloadRows) {
		enableLoadMore(enabled, preloadRows);
	}

	public void setRefreshEnabled(boolean enabled, int preloadRows) {
		setPullRefreshEnabled(enabled, preloadRows);
	}

	public void setRefreshMode(boolean enabled, int preloadRows) {
		setPullRefreshEnabled(enabled, preloadRows);
	}

	/** true: more is loaded on its own at the end of the list; false: only by tapping the footer. */
	public void setAutoLoadMore(boolean auto) {
		autoLoadMore = auto;
	}

	public void setLoadMoreEnabled(boolean auto) {
		setAutoLoadMore(auto);
	}

	public void setAutoLoadEnabled(boolean auto) {
		setAutoLoadMore(auto);
	}

	/** Turns pull-to-refresh on or off. */
	public void setPullRefreshEnabled(boolean enabled) {
		pullEnabled = enabled;
	}

	public void setRefreshEnabled(boolean enabled) {
		setPullRefreshEnabled(enabled);
	}

	public void setShowFooter(boolean auto) {
		setAutoLoadMore(auto);
	}

	/**
	 * The rows changed: a page arrived or the list reloaded from page 1. The screen then says again
	 * whether the list is at its end, so a list that reloads loads more again.
	 */
	void onRowsChanged() {
		autoLoadedAt = -1;
		setNoMoreData(false);
	}

	/** true once the last page has arrived: the footer empties and nothing more is loaded. */
	public void setNoMoreData(boolean noMore) {
		noMoreData = noMore;
		updateFooter();
	}

	public void setAllLoaded(boolean noMore) {
		setNoMoreData(noMore);
	}

	public void setEndOfList(boolean noMore) {
		setNoMoreData(noMore);
	}

	public void setLoadComplete(boolean noMore) {
		setNoMoreData(noMore);
	}

	/** Shows (true) or ends (false) the refreshing state of the header. */
	public void setRefreshing(boolean refreshing) {
		boolean ended = this.refreshing && !refreshing;
		this.refreshing = refreshing;
		if (ended) {
			headerDate.setText(getContext().getString(R.string.refresh_at,
					new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date())));
		}
		setHeader(refreshing ? headerHeight : 0);
	}

	public void stopRefresh(boolean refreshing) {
		setRefreshing(refreshing);
	}

	/** Shows (true) or ends (false) the loading state of the footer. */
	public void setLoadingMore(boolean loading) {
		loadingMore = loading;
		updateFooter();
	}

	public void stopLoadMore(boolean loading) {
		setLoadingMore(loading);
	}

	/** A tap on the footer loads more. */
	@Override
	public void onClick(View v) {
		loadMore();
	}

	/** lastShown and count leave out the list's header rows. */
	void onListScroll(int lastShown, int count) {
		// count includes the footer; an empty list has nothing to continue
		if (autoLoadMore && count > 1 && lastShown >= count - preloadRows && count != autoLoadedAt && loadMore()) {
			autoLoadedAt = count;
		}
	}

	boolean loadMore() {
		if (noMoreData || loadingMore || refreshing || listener == null) {
			return false;
		}
		setLoadingMore(true);
		listener.onLoadMore();
		return true;
	}

	void refresh() {
		if (listener == null || loadingMore) {
			setHeader(0);
			return;
		}
		setRefreshing(true);
		headerText.setText(R.string.refreshing);
		autoLoadedAt = -1;
		listener.onRefresh();
	}

	private void updateFooter() {
		footer.findViewById(R.id.pulldown_footer_text).setVisibility(noMoreData || loadingMore ? View.GONE : View.VISIBLE);
		footer.findViewById(R.id.pulldown_footer_loading).setVisibility(loadingMore && !noMoreData ? View.VISIBLE : View.GONE);
	}

	private void setHeader(int height) {
		LayoutParams params = (LayoutParams) header.getLayoutParams();
		params.height = height;
		header.setLayoutParams(params);
		headerLoading.setVisibility(refreshing ? View.VISIBLE : View.GONE);
		headerArrow.setVisibility(refreshing ? View.GONE : View.VISIBLE);
		if (!refreshing) {
			headerText.setText(height >= headerHeight ? R.string.release_to_refresh : R.string.pull_to_refresh);
		}
	}

	private boolean atTop() {
		return listView.getChildCount() == 0
				|| (listView.getFirstVisiblePosition() == 0 && listView.getChildAt(0).getTop() >= listView.getPaddingTop());
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!pullEnabled || refreshing) {
			return false;
		}
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downY = ev.getY();
			dragging = false;
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE && ev.getY() - downY > touchSlop && atTop()) {
			dragging = true;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!dragging) {
			return super.onTouchEvent(ev);
		}
		int height = (int) Math.max(0, (ev.getY() - downY) / 2);
		switch (ev.getAction()) {
			case MotionEvent.ACTION_MOVE:
				setHeader(height);
				break;
			case MotionEvent.ACTION_UP:
				dragging = false;
				if (height >= headerHeight) {
					refresh();
				} else {
					setHeader(0);
				}
				break;
			case MotionEvent.ACTION_CANCEL:
				dragging = false;
				setHeader(0);
				break;
			default:
				break;
		}
		return true;
	}
}
