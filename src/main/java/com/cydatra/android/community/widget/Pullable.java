package com.cydatra.android.community.widget;

/**
 * The content view of a PullToRefreshLayout tells it when a pull may start.
 */
public interface Pullable {

	boolean isAtTop();

	boolean isAtBottom();
}
