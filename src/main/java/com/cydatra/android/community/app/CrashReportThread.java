/*
 * A named thread whose run calls CommonUtils.sendCrashLog, so the send happens off the thread that
 * starts it.
 */
package com.cydatra.android.community.app;

import com.cydatra.android.community.util.CommonUtils;

/**
 * Started by {@link CrashHandler} when the app crashes: sends the crash log that an earlier crash
 * left in the prefs (CommonUtils.sendCrashLog does nothing when there is none).
 */
class CrashReportThread extends Thread {

	final CrashHandler handler;

	CrashReportThread(CrashHandler handler) {
		// The fixed name marks this thread in thread dumps and logs.
		super("CrashReportThread");
		this.handler = handler;
	}

	@Override
	public void run() {
		CommonUtils.sendCrashLog();
	}
}
