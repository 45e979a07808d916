/*
 * CommunityCache under another name; CacheManager builds it for id 2, and it adds no behaviour of
 * its own.
 */
package com.cydatra.android.community.cache;

import android.content.Context;

/**
 * The picked community under the name the old home gives cache 2: one with CommunityCache.
 */
public class CommunityConfigCache extends CommunityCache {

	public CommunityConfigCache(Context context) {
		super(context);
	}
}
