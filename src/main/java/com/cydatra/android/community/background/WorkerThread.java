/*
 * Loops forever pulling tasks from the shared queue and running each on this thread; catching
 * Throwable keeps one failing task from ending the loop, and a null from take is logged and
 * skipped.
 */
package com.cydatra.android.community.background;

import com.cydatra.android.community.util.Logger;

public class WorkerThread extends Thread {
	private TaskQueue<Task> queue = null;

	public WorkerThread(String name, TaskQueue<Task> queue) {
		super(name);
		this.queue = queue;
	}

	@Override
	public void run() {
		while (true) {
			// 中断只跳过本轮，线程不会退出
			if (interrupted()) {
				continue;
			}
			Task task = queue.take();
			if (task != null) {
				Logger.debug(getName() + ": task.task()");
				try {
					task.execute();
				} catch (Throwable e) {
					Logger.errorWithThrowable(getName() + " error", e);
				}
			} else {
				Logger.debug(getName() + ": task is null.");
			}
		}
	}
}
