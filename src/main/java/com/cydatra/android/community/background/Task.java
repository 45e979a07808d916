/*
 * Unit of work that WorkerThread runs by calling execute.
 */
package com.cydatra.android.community.background;

public interface Task {

	public void execute();

}
