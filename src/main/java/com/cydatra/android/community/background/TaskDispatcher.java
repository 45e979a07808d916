/*
 * Lazily creates one dispatcher that starts a single worker thread, named "Background Thread - 1",
 * on a shared TaskQueue; submit only enqueues, so with one worker tasks run one at a time in
 * submission order.
 */
package com.cydatra.android.community.background;

public class TaskDispatcher {

	private static TaskDispatcher instance = null;

	private int threadCount = 1;

	// 任务队列
	private TaskQueue<Task> taskQueue = new TaskQueue<Task>();

	// 线程池
	private WorkerThread[] workers = new WorkerThread[1];

	public static synchronized TaskDispatcher getInstance() {
		if (instance == null) {
			instance = new TaskDispatcher();
		}
		return instance;
	}

	private TaskDispatcher() {
		for (int i = 0; i < workers.length; i++) {
			workers[i] = new WorkerThread("Background Thread - " + threadCount, taskQueue);
			workers[i].start();
			threadCount += 1;
		}
	}

	public void submit(Task task) {
		taskQueue.put(task);
	}
}
