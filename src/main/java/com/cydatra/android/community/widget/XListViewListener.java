/*
 * Each callback fires once per start, until the matching stop method runs.
 */
package com.cydatra.android.community.widget;

/**
 * Hears an XListView pulled down at its top (refresh) or up at its end (load more).
 */
public interface XListViewListener {
	public void onRefresh();

	public void onLoadMore();
}
