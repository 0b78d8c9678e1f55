package com.solrelor.advertisement.view.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * A ListView with pull-to-refresh and load-more and no header or footer views: a downward drag of
 * more than PULL_DISTANCE px from the top refreshes; scrolling to the last item (or an upward drag
 * there when everything fits) loads more. stopRefresh/stopLoadMore allow the next one.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {
	private static final int PULL_DISTANCE = 60;

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	private IXListViewListener listener;
	private boolean refreshEnabled, loadEnabled, refreshing, loading, wasAtEnd;
	private int scrollState = SCROLL_STATE_IDLE;
	private float topDownY = -1, downY = -1;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnScrollListener(this);
	}

	public void setPullRefreshEnable(boolean enable) {
		refreshEnabled = enable;
	}

	public void setPullLoadEnable(boolean enable) {
		loadEnabled = enable;
	}

	public void setXListViewListener(IXListViewListener listener) {
		this.listener = listener;
	}

	public void stopRefresh() {
		refreshing = false;
	}

	public void stopLoadMore() {
		loading = false;
	}

	private boolean atTop() {
		return getChildCount() == 0
				|| (getFirstVisiblePosition() == 0 && getChildAt(0).getTop() >= getPaddingTop());
	}

	private boolean atBottom() {
		int count = getAdapter() == null ? 0 : getAdapter().getCount();
		return count > 0 && getLastVisiblePosition() == count - 1
				&& getChildAt(getChildCount() - 1).getBottom() <= getHeight() - getPaddingBottom();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		float y = ev.getY();
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			topDownY = atTop() ? y : -1;
			downY = y;
			break;
		case MotionEvent.ACTION_MOVE:
			if (topDownY < 0 && atTop()) {
				topDownY = y;
			}
			if (downY < 0) {
				downY = y;
			}
			break;
		case MotionEvent.ACTION_UP:
			if (topDownY >= 0 && y - topDownY > PULL_DISTANCE && atTop() && refreshEnabled && !refreshing
					&& listener != null) {
				refreshing = true;
				listener.onRefresh();
			} else if (downY >= 0 && downY - y > PULL_DISTANCE && atBottom()) {
				loadMore();
			}
			topDownY = downY = -1;
			break;
		case MotionEvent.ACTION_CANCEL:
			topDownY = downY = -1;
			break;
		}
		return super.onTouchEvent(ev);
	}

	private void loadMore() {
		if (loadEnabled && !loading && listener != null) {
			loading = true;
			listener.onLoadMore();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int state) {
		scrollState = state;
	}

	/**
	 * Loads more when the last item comes into view through a scroll (by the user, or of a list
	 * scrolled past its first item); a mere relayout with the end in view doesn't.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisible, int visibleCount, int totalCount) {
		boolean atEnd = totalCount > 0 && firstVisible + visibleCount >= totalCount;
		if (atEnd && (scrollState != SCROLL_STATE_IDLE || (!wasAtEnd && firstVisible > 0))) {
			loadMore();
		}
		wasAtEnd = atEnd;
	}
}
