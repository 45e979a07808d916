/*
 * Any message resets the layout to INIT and then starts its auto scroll; the message content is
 * never read.
 */
package com.cydatra.android.community.widget;

import android.os.Handler;
import android.os.Message;

/**
 * Fires once the refresh result has been shown: back to the initial state, and the header rolls
 * away.
 */
class FinishHandler extends Handler {

	final PullToRefreshLayout layout;

	FinishHandler(PullToRefreshLayout layout) {
		this.layout = layout;
	}

	@Override
	public void handleMessage(Message msg) {
		layout.setState(PullToRefreshLayout.INIT);
		layout.autoScroll();
	}
}
