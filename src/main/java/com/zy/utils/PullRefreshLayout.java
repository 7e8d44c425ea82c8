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
 * Pull-to-refresh around the views of a layout (the home screen's scroll view): when the
 * listener says a pull may start, dragging down past the header (R.layout.pullrefresh_header)
 * and letting go calls onPullRefresh; onRefreshComplete closes the header.
 */
public class PullRefreshLayout extends LinearLayout {

	public interface PullRefreshListener {
		boolean canPullRefresh();

		void onPullRefresh();
	}

	private final View header;
	private final View progress;
	private final TextView time;
	private final int headerHeight;
	private final int touchSlop;
	private PullRefreshListener listener;
	private boolean refreshing;
	private boolean dragging;
	private float downY;

	public PullRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		headerHeight = getResources().getDimensionPixelSize(R.dimen.pull_refresh_header_height);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		header = LayoutInflater.from(context).inflate(R.layout.pullrefresh_header, this, false);
		progress = header.findViewById(R.id.progressbar_refresh);
		time = (TextView) header.findViewById(R.id.textview_refresh_time);
		addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
	}

	/** [sic] the name HomeActivity calls. */
	public void setPullRreshListener(PullRefreshListener listener) {
		this.listener = listener;
	}

	public void onRefreshComplete() {
		if (refreshing) {
			time.setText(getContext().getString(R.string.refresh_at,
					new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date())));
		}
		refreshing = false;
		setHeader(0);
	}

	private void setHeader(int height) {
		LayoutParams params = (LayoutParams) header.getLayoutParams();
		params.height = height;
		header.setLayoutParams(params);
		progress.setVisibility(refreshing ? View.VISIBLE : View.INVISIBLE);
	}

	/**
	 * The scroll view asks for the moves once it drags (also when the touch began on a tile or a
	 * row); this layout goes on watching them, so that the listener, which the scroll view tells
	 * of its moves from then on, can still let a pull down at the top open the header.
	 */
	@Override
	public void requestDisallowInterceptTouchEvent(boolean disallow) {
		if (getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(disallow);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (refreshing || listener == null) {
			return false;
		}
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downY = ev.getY();
			dragging = false;
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE && ev.getY() - downY > touchSlop && listener.canPullRefresh()) {
			dragging = true;
			// the header opens from where the pull is taken over
			downY = ev.getY();
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!dragging) {
			return super.onTouchEvent(ev);
		}
		int height = (int) Math.max(0, (ev.getY() - downY) / 2);
		if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			setHeader(height);
		} else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
			dragging = false;
			if (ev.getAction() == MotionEvent.ACTION_UP && height >= headerHeight) {
				refreshing = true;
				setHeader(headerHeight);
				listener.onPullRefresh();
			} else {
				setHeader(0);
			}
		}
		return true;
	}
}
