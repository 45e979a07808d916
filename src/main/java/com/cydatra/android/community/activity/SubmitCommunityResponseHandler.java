/*
 * Takes the untyped Volley reply of the community submit in SearchCommunityActivity, casts it to a
 * JSONObject and hides the activity's loading.
 */
package com.cydatra.android.community.activity;

import com.android.volley.Response.Listener;

import org.json.JSONObject;

class SubmitCommunityResponseHandler implements Listener {
	
	final SearchCommunityActivity activity;
	SubmitCommunityResponseHandler(SearchCommunityActivity activity){this.activity=activity;}
	
	/**
	 * Hides the loading indicator. Nothing else in the response changes the screen.
	 */
	public void handleResponse(JSONObject jsonObject){
		activity.hideLoading();
		String code = jsonObject.optString("code");
		if ("ERROR".equals(code)) {

		}
	}
	
	/**
	 * The cast requires the request to deliver a JSONObject; any other type throws
	 * ClassCastException.
	 */
	@Override public void onResponse(Object response) { handleResponse((JSONObject) response); }
}
