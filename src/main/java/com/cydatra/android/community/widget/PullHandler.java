/*
 * Each message reads and writes the PullToRefreshLayout's fields directly, so it shares all of
 * that layout's pull state. requestLayout applies the new offset. A call to autoScroller.cancel
 * ends the run of steps.
 */
package com.cydatra.android.community.widget;

import android.os.Handler;
import android.os.Message;

/**
 * One step of the roll-back: the header (or footer) moves back by dragDistanceLimit, which grows
 * with the distance still to go. While refreshing (loading) and untouched it stops at the header
 * (footer) height and stays there until the refresh is finished.
 */
class PullHandler extends Handler {

	final PullToRefreshLayout layout;

	PullHandler(PullToRefreshLayout layout) {
		this.layout = layout;
	}

	@Override
	public void handleMessage(Message msg) {
		PullToRefreshLayout l = layout;
		// loadMoreDistance is negative, so subtracting it adds its size. Example: pullDistance 200
		// with loadMoreDistance 0 gives a step of 8 + 200/5 = 48, and the step shrinks toward 8
		// near rest.
		l.dragDistanceLimit = 8 + (l.pullDistance - l.loadMoreDistance) / 5;
		if (!l.shouldCancelTouch && l.state == PullToRefreshLayout.REFRESHING
				&& l.pullDistance <= l.refreshThreshold) {
			l.pullDistance = l.refreshThreshold;
			l.autoScroller.cancel();
		} else if (!l.shouldCancelTouch && l.state == PullToRefreshLayout.LOADING
				&& -l.loadMoreDistance <= l.loadMoreThreshold) {
			l.loadMoreDistance = -l.loadMoreThreshold;
			l.autoScroller.cancel();
		} else {
			if (l.pullDistance > 0) {
				l.pullDistance = Math.max(0, l.pullDistance - l.dragDistanceLimit);
			} else if (l.loadMoreDistance < 0) {
				l.loadMoreDistance = Math.min(0, l.loadMoreDistance + l.dragDistanceLimit);
			}
			// The layout returns to INIT only when both offsets are zero and no refresh or load is
			// still running.
			if (l.pullDistance == 0 && l.loadMoreDistance == 0) {
				l.autoScroller.cancel();
				if (l.state != PullToRefreshLayout.REFRESHING
						&& l.state != PullToRefreshLayout.LOADING) {
					l.setState(PullToRefreshLayout.INIT);
				}
			}
		}
		l.requestLayout();
	}
}
