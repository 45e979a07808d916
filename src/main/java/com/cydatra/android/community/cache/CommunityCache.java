/*
 * Rebuilds the picked community from the UserSession singleton on every call instead of keeping a
 * copy. The instance getter and the static getter both go through read, which gives null when the
 * session holds no community code.
 */
package com.cydatra.android.community.cache;

import android.content.Context;
import android.text.TextUtils;

import com.cydatra.android.community.model.Community;
import com.cydatra.android.community.session.UserSession;

/**
 * The community the user picked, as the session keeps it (code, name, city and coordinates under
 * their TAG_COMMUNITY_* keys). Null while none is picked.
 */
public class CommunityCache {

	private final Context context;

	/** Cache 2 of db.CacheManager: the picked community of this application. */
	public CommunityCache(Context context) {
		this.context = context;
	}

	public Community getCommunity() {
		return read(context);
	}

	public static Community getCommunity(Context context) {
		return read(context);
	}

	/**
	 * Each call builds a new Community, so changes made to the returned object are never written
	 * back to the session.
	 */
	public static Community read(Context context) {
		UserSession session = UserSession.getInstance(context);
		// TextUtils.isEmpty treats both a null code and "" as no community picked.
		if (TextUtils.isEmpty(session.getCommunityCode())) {
			return null;
		}
		Community community = new Community();
		community.setCode(session.getCommunityCode());
		community.setName(session.getCommunityName());
		community.setLatitude(session.getCommunityLatitude());
		community.setLongitude(session.getCommunityLongitude());
		community.setCity(session.getCity());
		return community;
	}
}
