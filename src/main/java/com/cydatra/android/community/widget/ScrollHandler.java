/*
 * Polls MyScrollView's offset and keeps the last value in view.scrollY as the comparison point.
 */
package com.cydatra.android.community.widget;

import android.os.Handler;
import android.os.Message;

/**
 * After the finger is lifted the view may still fling: report the offset again every 5 ms until it
 * stops changing.
 */
class ScrollHandler extends Handler {

	final MyScrollView view;

	ScrollHandler(MyScrollView view) {
		this.view = view;
	}

	@Override
	public void handleMessage(Message msg) {
		int scrollY = view.getScrollY();
		// It re-posts only while the offset is still changing, so the loop ends by itself. The
		// listener still gets the final, unchanged offset once.
		if (view.scrollY != scrollY) {
			view.scrollY = scrollY;
			sendMessageDelayed(obtainMessage(), 5);
		}
		if (view.scrollListener != null) {
			view.scrollListener.onScroll(scrollY);
		}
	}
}
