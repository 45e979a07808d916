/*
 * Unbounded FIFO hand-off between submitters and worker threads: put appends and wakes every
 * waiting taker, while take waits if the list is empty and then removes the head. take returns
 * null when interrupted, or when it finds the list empty after waking.
 */
package com.cydatra.android.community.background;

import java.util.LinkedList;

import com.cydatra.android.community.util.Logger;

public class TaskQueue<E> {

	private Object lock = new Object();

	private final LinkedList<E> items = new LinkedList<E>();

	public E take() {
		E task = null;
		try {
			// The check and the wait hold the lock that put() notifies under, so no notify is lost.
			synchronized (lock) {
				if (items.size() == 0) {
					lock.wait();
				}
			}
		} catch (InterruptedException e) {
			Logger.errorWithThrowable(e.getMessage(), e);
			return task;
		}
		synchronized (items) {
			if (items.size() > 0) {
				task = items.removeFirst();
			}
		}
		return task;
	}

	public void put(E task) {
		synchronized (items) {
			items.add(task);
		}
		synchronized (lock) {
			lock.notifyAll();
		}
	}

}
