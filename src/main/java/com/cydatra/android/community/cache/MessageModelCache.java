/*
 * An in-memory list of messages, appended in arrival order, whose last entry is read back as the
 * latest. Both methods lock the instance, so threads may add and read at the same time.
 */
package com.cydatra.android.community.cache;

import com.cydatra.android.community.model.MessageModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Cache 20 of db.CacheManager: the community messages this run has counted, newest last. The
 * home asks the server for the count of those after the latest one's date.
 */
public class MessageModelCache {

	private final List<MessageModel> messages = new ArrayList<MessageModel>();

	public synchronized void add(MessageModel message) {
		// There is no duplicate check, so adding the same message twice stores it twice.
		messages.add(message);
	}

	/** The newest message, or null while none is cached. */
	public synchronized MessageModel getLatest() {
		return messages.isEmpty() ? null : messages.get(messages.size() - 1);
	}
}
