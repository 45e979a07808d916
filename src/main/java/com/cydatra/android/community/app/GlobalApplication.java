/*
 * Application subclass that installs the crash handler and Volley setup at startup, exposes itself
 * as a static singleton, and keeps one ActivityStack per group key, created on first lookup.
 */
package com.cydatra.android.community.app;

import android.app.Application;

import com.cydatra.android.community.net.VolleyManager;

import java.util.HashMap;
import java.util.Map;

public class GlobalApplication extends Application {
	private static GlobalApplication instance = null;
	private Map<String, ActivityStack> stacks;

	public static GlobalApplication getInstance() {
		return instance;
	}

	private void initComponents() {
		CrashHandler.getInstance().init(getApplicationContext());
		VolleyManager.init(this);
	}

	public ActivityStack getActivityStack(String groupKey) {
		ActivityStack stack = stacks.get(groupKey);
		if (stack == null) {
			stack = new ActivityStack();
			stacks.put(groupKey, stack);
		}
		return stack;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		initComponents();
		stacks = new HashMap<String, ActivityStack>();
		// getInstance returns null until onCreate reaches this line.
		instance = this;
	}
}
