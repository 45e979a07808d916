/*
 * onTouchEvent measures a vertical drag, and the lift decides whether it was a pull. The
 * refreshing and loadingMore flags block a second start until the matching stop method clears
 * them. The hint TextViews show the state through their text.
 */
package com.cydatra.android.community.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView that reports a pull down at its top as a refresh and a pull up at its end, or a tap
 * on its footer, as a load more, each only while enabled and not already running, until
 * stopRefresh / stopLoadMore. The header is added at the first setPullRefreshEnable, enabled or
 * not, so rows then start at position 1 (SelectDetailAddressActivity counts on it); the footer is
 * added when first enabled.
 */
public class XListView extends ListView {

	private XListViewListener listener;
	private TextView headerText;
	private TextView footerText;
	private boolean pullRefreshEnable;
	private boolean pullLoadEnable;
	/**
	 * Only startRefresh sets it and only stopRefresh clears it. While it is true, further pulls
	 * are ignored.
	 */
	private boolean refreshing;
	private boolean loadingMore;
	/**
	 * lastY is the previous raw Y. pulled sums only the moves made at an edge: positive for down
	 * at the top, negative for up at the bottom.
	 */
	private float lastY;
	private float pulled;

	public XListView(Context context) {
		super(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setXListViewListener(XListViewListener listener) {
		this.listener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		pullRefreshEnable = enable;
		// Created only once. Later calls just show or hide it, so the header keeps its list
		// position.
		if (headerText == null) {
			headerText = addHint(true);
		}
		if (headerText != null) {
			headerText.setVisibility(enable ? View.VISIBLE : View.GONE);
		}
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoadEnable = enable;
		// Enabling ends the running load too (InfoListListener answers a page with this alone).
		if (enable) {
			stopLoadMore();
		}
		// The footer's click listener is attached once, when the footer is created.
		if (enable && footerText == null) {
			footerText = addHint(false);
			footerText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startLoadMore();
				}
			});
		}
		if (footerText != null) {
			footerText.setVisibility(enable ? View.VISIBLE : View.GONE);
		}
	}

	public void stopRefresh() {
		refreshing = false;
		if (headerText != null) {
			headerText.setText("下拉刷新");
		}
	}

	public void stopLoadMore() {
		loadingMore = false;
		if (footerText != null) {
			footerText.setText("查看更多");
		}
	}

	// The hint sits in a wrapper, so a hidden hint takes no height in the list.
	private TextView addHint(boolean header) {
		LinearLayout wrapper = new LinearLayout(getContext());
		TextView text = new TextView(getContext());
		// This is 12 dp in pixels, for example 36 px at density 3.
		int padding = (int) (12 * getResources().getDisplayMetrics().density);
		text.setPadding(0, padding, 0, padding);
		text.setGravity(Gravity.CENTER);
		text.setText(header ? "下拉刷新" : "查看更多");
		wrapper.addView(text, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		if (header) {
			// isSelectable false keeps the hint from acting as a selectable row.
			addHeaderView(wrapper, null, false);
		} else {
			addFooterView(wrapper, null, false);
		}
		return text;
	}

	private void startRefresh() {
		// headerText is non-null here, because only setPullRefreshEnable sets pullRefreshEnable,
		// and it creates the header first.
		if (pullRefreshEnable && !refreshing && listener != null) {
			refreshing = true;
			headerText.setText("正在刷新...");
			listener.onRefresh();
		}
	}

	private void startLoadMore() {
		if (pullLoadEnable && !loadingMore && listener != null) {
			loadingMore = true;
			footerText.setText("正在加载...");
			listener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Raw Y is screen-relative, so deltas stay correct while the list scrolls under the
			// finger.
			lastY = ev.getRawY();
			pulled = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			// && binds tighter than ||, so a downward move counts at the top and an upward move at
			// the bottom. getCount includes the header and footer.
			if (deltaY > 0 && getFirstVisiblePosition() == 0
					|| deltaY < 0 && getLastVisiblePosition() == getCount() - 1) {
				pulled += deltaY;
			}
			break;
		case MotionEvent.ACTION_UP:
			// This is 50 dp. At density 2, moves of +60 and +50 px at the top give pulled 110,
			// which is over 100 px, so the lift starts a refresh.
			float distance = 50 * getResources().getDisplayMetrics().density;
			if (pulled > distance) {
				startRefresh();
			} else if (pulled < -distance) {
				startLoadMore();
			}
			break;
		}
		// Normal scrolling still happens, because the pull detection only observes the events.
		return super.onTouchEvent(ev);
	}
}
