// Stand-in for the zuomj library's TaskQueue, written from the app's calls: one shared queue that
// runs the submitted tasks one after another on a background thread.
package com.zuomj.android.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskQueue {

    private static final TaskQueue INSTANCE = new TaskQueue();

    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static TaskQueue getInstance() {
        return INSTANCE;
    }

    public void submit(Runnable task) {
        executor.execute(task);
    }
}
