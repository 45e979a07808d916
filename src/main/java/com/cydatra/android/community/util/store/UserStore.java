/*
 * Holds one static session reference. get returns null until store is called, and afterwards the
 * last session stored.
 */
package com.cydatra.android.community.util.store;

import com.cydatra.android.community.session.UserSession;

/**
 * The session the old home last stored, for those that read it without a context.
 */
public class UserStore {

	private static UserSession session;

	public static void store(UserSession userSession) {
		session = userSession;
	}

	public static UserSession get() {
		return session;
	}
}
