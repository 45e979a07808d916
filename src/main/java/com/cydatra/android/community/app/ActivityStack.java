/*
 * Tracks the open screens of one group so they can be finished together: push creates the stack
 * lazily, and finishAll pops each screen and finishes it without animation.
 */
package com.cydatra.android.community.app;

import android.app.Activity;

import java.util.Stack;

public class ActivityStack {
	private Stack<BaseActivity> stack;

	public void finishAll() {
		while (!stack.isEmpty()) {
			BaseActivity activity = stack.pop();
			if (activity == null) {
				break;
			}
			activity.finishWithoutAnimation();
		}
	}

	public boolean isEmpty() {
		// A stack that was never pushed to counts as empty.
		return stack == null || stack.isEmpty();
	}

	public void remove(Activity activity) {
		if (activity != null) {
			stack.remove(activity);
		}
	}

	public void push(BaseActivity activity) {
		if (stack == null) {
			stack = new Stack<BaseActivity>();
		}
		stack.add(activity);
	}
}
