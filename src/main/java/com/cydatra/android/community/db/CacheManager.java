/*
 * A registry for one application that makes each numbered store on its first request and returns
 * that same object afterwards. getService and getCache are the same lookup, and an unknown number
 * gives null.
 */
package com.cydatra.android.community.db;

import android.content.Context;

import com.cydatra.android.community.cache.CommunityConfigCache;
import com.cydatra.android.community.cache.MessageModelCache;
import com.cydatra.android.community.service.AddressService;
import com.cydatra.android.community.service.OrderService;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's local stores by number, each made once on first use in the running application:
 * 2 the picked community, 17 the store collects, 18 the orders, 20 the community messages, 24 the
 * addresses.
 */
public class CacheManager {

	/**
	 * Replaced when a call brings a different application context, so the held caches always
	 * belong to one application object.
	 */
	private static CacheManager instance;

	private final Context context;

	private final Map<Integer, Object> caches = new HashMap<Integer, Object>();

	protected CacheManager(Context context) {
		// The application context is kept, not the caller's, so an activity passed in is not held
		// by the singleton.
		this.context = context.getApplicationContext();
	}

	public static synchronized CacheManager getInstance(Context context) {
		if (instance == null || instance.context != context.getApplicationContext()) {
			instance = new CacheManager(context);
		}
		return instance;
	}

	public Object getService(int id) {
		return getCache(id);
	}

	/**
	 * Synchronized so that two threads asking for the same id at once share one object instead of
	 * each making its own.
	 */
	public synchronized Object getCache(int id) {
		Object cache = caches.get(id);
		if (cache == null) {
			switch (id) {
			case 2:
				cache = new CommunityConfigCache(context);
				break;
			case 20:
				cache = new MessageModelCache();
				break;
			case 17:
				cache = new StoreCollectDao(context);
				break;
			case 18:
				cache = new OrderService(context);
				break;
			case 24:
				cache = new AddressService();
				break;
			default:
				// This returns before the put, so an unknown id is never stored and gives null
				// every time.
				return null;
			}
			caches.put(id, cache);
		}
		return cache;
	}
}
