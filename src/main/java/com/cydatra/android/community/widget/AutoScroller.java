/*
 * A repeating task on the given handler. schedule starts it, run sends message 0 and re-posts
 * itself after period, and cancel stops it.
 */
package com.cydatra.android.community.widget;

import android.os.Handler;

/**
 * Sends the layout's handler a message every period milliseconds until cancelled; each message
 * moves the header or footer one step back.
 */
class AutoScroller implements Runnable {

	final PullToRefreshLayout layout;
	private final Handler handler;
	private int period;
	private boolean running;

	AutoScroller(PullToRefreshLayout layout, Handler handler) {
		this.layout = layout;
		this.handler = handler;
	}

	void schedule(int period) {
		// Cancelling first removes any pending run, so only one loop is ever active.
		cancel();
		this.period = period;
		running = true;
		// The first message goes out at once, not after a period.
		handler.post(this);
	}

	void cancel() {
		running = false;
		handler.removeCallbacks(this);
	}

	@Override
	public void run() {
		// The running check stops a run that was already queued before cancel.
		if (running) {
			handler.sendEmptyMessage(0);
			handler.postDelayed(this, period);
		}
	}
}
