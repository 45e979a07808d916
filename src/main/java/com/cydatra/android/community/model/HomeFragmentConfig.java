/*
 * Gives one shared object for reading and saving cached home-screen strings by key, split into
 * community, discover and index areas. Each method forwards straight to the matching
 * LocalDataStore call with the given context, and the object itself caches nothing.
 */
package com.cydatra.android.community.model;

import android.content.Context;

import com.cydatra.android.community.data.LocalDataStore;

/**
 * 
 * 首页面缓存的主要数据类
 * 
 * 
 */
public class HomeFragmentConfig {
	private static HomeFragmentConfig instance;

	/**
	 * The context is not kept, so each data call takes its own.
	 */
	private HomeFragmentConfig(Context context) {

	}

	/**
	 * Synchronized so that two first calls cannot build two instances; only the first call's
	 * context reaches the constructor, and later contexts are ignored here.
	 */
	public synchronized static HomeFragmentConfig getInstance(Context context) {
		if (null == instance) {
			instance = new HomeFragmentConfig(context);
		}
		return instance;
	}

	public String getCommunityData(String key, Context context) {
		return LocalDataStore.getCommunityData(context, key);
	}

	public String getDiscoverData(String key, Context context) {
		return LocalDataStore.getDiscoverData(context, key);
	}

	public String getIndexData(String key, Context context) {
		return LocalDataStore.getIndexData(context, key);
	}

	public void saveCommunityData(String key, String value, Context context) {
		LocalDataStore.saveCommunityData(context, key, value);
	}

	public void saveDiscoverData(String key, String value, Context context) {
		LocalDataStore.saveDiscoverData(context, key, value);
	}

	public void saveIndexData(String key, String value, Context context) {
		LocalDataStore.saveIndexData(context, key, value);
	}
}
