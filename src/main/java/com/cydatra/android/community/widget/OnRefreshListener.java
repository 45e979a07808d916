/*
 * Both callbacks receive the layout, so one listener can serve several layouts.
 */
package com.cydatra.android.community.widget;

/**
 * 刷新加载回调接口
 */
public interface OnRefreshListener {

	void onRefresh(PullToRefreshLayout pullToRefreshLayout);

	void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
}
