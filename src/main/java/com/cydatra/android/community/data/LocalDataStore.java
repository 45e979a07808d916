/*
 * Static helpers that read and write strings in three private SharedPreferences files, one for
 * each home-screen area. Each get and save pair is fixed to its file name through the shared get
 * and save.
 */
package com.cydatra.android.community.data;

import android.content.Context;

/**
 * The home screen's cached data, kept by key in three preference files: community, discover and
 * index. A key never saved reads as null.
 */
public class LocalDataStore {

	public static String getCommunityData(Context context, String key) {
		return get(context, "COMMUNITY_DATA", key);
	}

	public static String getDiscoverData(Context context, String key) {
		return get(context, "DISCOVER_DATA", key);
	}

	public static String getIndexData(Context context, String key) {
		return get(context, "INDEX_DATA", key);
	}

	public static void saveCommunityData(Context context, String key, String value) {
		save(context, "COMMUNITY_DATA", key, value);
	}

	public static void saveDiscoverData(Context context, String key, String value) {
		save(context, "DISCOVER_DATA", key, value);
	}

	public static void saveIndexData(Context context, String key, String value) {
		save(context, "INDEX_DATA", key, value);
	}

	private static String get(Context context, String file, String key) {
		// A key never saved reads as null, since null is the default passed to getString.
		return context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, null);
	}

	private static void save(Context context, String file, String key, String value) {
		// Saving null removes the key, so it reads as null again. commit writes to disk before
		// returning, so a save blocks the calling thread, and its boolean result is not checked.
		context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}
}
