/*
 * Process-wide handler for uncaught exceptions: init keeps the previous default handler and
 * installs this singleton in its place. On a crash it starts a CrashReportThread, collects app
 * version and Build fields, stores the stack frames and time in the UserSession, and writes a log
 * file with the device info and cause chain to external storage when it is mounted. It then waits
 * three seconds and kills the process. The previous handler is called only for a null throwable.
 */
package com.cydatra.android.community.app;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import com.cydatra.android.community.session.UserSession;
import com.cydatra.android.community.util.CommonUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private Thread.UncaughtExceptionHandler defaultHandler;

	private static CrashHandler instance = new CrashHandler();

	/**
	 * Set by init; collectDeviceInfo reads it during a crash, so init must run before any crash
	 * occurs.
	 */
	Context context;

	/**
	 * Kept across calls, so a second collection overwrites the same keys rather than adding new
	 * ones.
	 */
	private Map<String, String> deviceInfo = new HashMap<String, String>();

	/**
	 * Gives file names of the form crash-yyyy-MM-dd-HH-mm-ss-<millis>.log.
	 */
	private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");

	private CrashHandler() {
	}

	public static CrashHandler getInstance() {
		return instance;
	}

	/**
	 * Any non-null throwable counts as handled, which sends uncaughtException to the kill path.
	 * The report thread starts before the device info and log are gathered.
	 */
	private boolean handleException(Throwable throwable) {
		if (throwable == null) {
			return false;
		}
		new CrashReportThread(this).start();
		collectDeviceInfo(context);
		saveCrashLog(throwable);
		return true;
	}

	/**
	 * The session keeps only the top throwable's frames, joined by spaces and without its message,
	 * while the file gets device info plus full traces. Returns the file name, or null if writing
	 * fails.
	 */
	private String saveCrashLog(Throwable ex) {
		if (ex != null) {
			String lasterror = "";
			StackTraceElement[] elems = ex.getStackTrace();
			if (elems != null) {
				for (int m = 0; m < elems.length; m++) {
					lasterror += elems[m].toString() + " ";
				}
			}
			UserSession session = UserSession
					.getInstance(GlobalApplication.getInstance());
			session.setCrashLog(lasterror);
			session.setCrashTime(CommonUtils.formatTime(System.currentTimeMillis()));
			session.save(GlobalApplication.getInstance());
		}

		StringBuffer sb = new StringBuffer();
		for (Map.Entry<String, String> entry : deviceInfo.entrySet()) {
			String key = entry.getKey();
			String value = entry.getValue();
			sb.append(key + "=" + value + "\n");
		}

		StringWriter writer = new StringWriter();
		PrintWriter printWriter = new PrintWriter(writer);
		ex.printStackTrace(printWriter);
		Throwable cause = ex.getCause();
		// Each cause is printed in turn after the main trace.
		while (cause != null) {
			cause.printStackTrace(printWriter);
			cause = cause.getCause();
		}
		printWriter.close();
		sb.append(writer.toString());
		String fileName = null;
		try {
			// The millisecond timestamp keeps names distinct when two crashes fall in the same
			// second.
			long timestamp = System.currentTimeMillis();
			fileName = "crash-" + dateFormat.format(new Date()) + "-"
					+ timestamp + ".log";
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				String path = "/sdcard/crash/";
				File dir = new File(path);
				if (!dir.exists()) {
					dir.mkdirs();
				}
				FileOutputStream fos = new FileOutputStream(path + fileName);
				// getBytes() encodes the text in the platform's default charset.
				fos.write(sb.toString().getBytes());
				fos.close();
			}
		} catch (Exception e) {
			Log.e("CrashHandler", "an error occured while writing file...", e);
			fileName = null;
		}

		return fileName;
	}

	/**
	 * GlobalApplication.onCreate calls this once at startup.
	 */
	public void init(Context context) {
		this.context = context;
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	public void collectDeviceInfo(Context ctx) {
		try {
			PackageManager pm = ctx.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(),
					PackageManager.GET_ACTIVITIES);
			if (pi != null) {
				String versionName = pi.versionName == null ? "null"
						: pi.versionName;
				String versionCode = pi.versionCode + "";
				deviceInfo.put("versionName", versionName);
				deviceInfo.put("versionCode", versionCode);
			}
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("CrashHandler", "an error occured when collect package info",
					e);
		}
		// Reads every static field of Build by reflection (get(null)). A field whose read or
		// toString fails is logged and skipped, and the loop goes on.
		Field[] fields = Build.class.getDeclaredFields();
		for (Field field : fields) {
			try {
				field.setAccessible(true);
				deviceInfo.put(field.getName(), field.get(null).toString());
				Log.d("CrashHandler",
						field.getName() + " : " + field.get(null));
			} catch (Exception e) {
				Log.e("CrashHandler",
						"an error occured when collect crash info", e);
			}
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		if (!handleException(ex) && defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		} else {
			try {
				// Gives the started CrashReportThread three seconds to run before the process is
				// killed.
				Thread.sleep(3000);
			} catch (InterruptedException e) {
				Log.e("CrashHandler", "error : ", e);
			}
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(1);
		}
	}
}
