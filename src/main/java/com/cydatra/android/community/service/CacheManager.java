/*
 * The private constructor means no instance of this subclass is ever made. Calls through this
 * class name reach the static members of db.CacheManager.
 */
package com.cydatra.android.community.service;

/**
 * The app's local stores by number under the name the order screens use: one with
 * db.CacheManager, whose getInstance and getService they call.
 */
public class CacheManager extends com.cydatra.android.community.db.CacheManager {

	private CacheManager() {
		super(null);
	}
}
