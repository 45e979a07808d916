/*
 * Reads the picked community from the session. When there is one, it posts its name as keyword and
 * its city to the search endpoint through HttpTask, which calls the listener.
 */
package com.cydatra.android.community.http;

import com.cydatra.android.community.R;
import com.cydatra.android.community.app.BaseActivity;
import com.cydatra.android.community.cache.CommunityCache;
import com.cydatra.android.community.model.Community;

import java.util.HashMap;
import java.util.Map;

/**
 * Fetches the picked community's data from the community search by its name and city and hands
 * the answer to the listener; with no community picked it asks nothing.
 */
public class LoadCommunityTask {

	private final BaseActivity activity;

	private final ResponseListener listener;

	private final boolean showLoading;

	public LoadCommunityTask(BaseActivity activity, ResponseListener listener, boolean showLoading) {
		this.activity = activity;
		this.listener = listener;
		this.showLoading = showLoading;
	}

	public void execute() {
		Community community = CommunityCache.getCommunity(activity);
		if (community == null) {
			// With no community picked, nothing is sent and the listener is never called.
			return;
		}
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("keyword", community.getName());
		params.put("city", community.getCity());
		// showLoading true shows message_loading, while false passes -1 so no loading view
		// appears. The two zeros turn off the success and failure toasts, which leaves messages to
		// the listener.
		new HttpTask(activity, showLoading ? R.string.message_loading : -1, 0, 0, listener)
				.execute(new HttpRequest("https://api.community.example/community/search", params));
	}
}
