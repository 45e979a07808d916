/*
 * Shows the server's message as a toast whenever a profile request does not return SUCCESS and
 * ignores successful replies. Unlike the other profile handlers, it leaves the loading indicator
 * as it is.
 */
package com.cydatra.android.community.activity;

import com.android.volley.Response.Listener;
import com.cydatra.android.community.util.CommonUtils;

import org.json.JSONObject;

class PersonalProfileErrorResponseHandler implements Listener {
	
	final PersonalProfileActivity activity;
	PersonalProfileErrorResponseHandler(PersonalProfileActivity activity){this.activity=activity;}
	
	public void handleResponse(JSONObject jsonObject){
		String code = jsonObject.optString("code");
		if (!"SUCCESS".equals(code)) {
			CommonUtils.showToastText(activity.getApplicationContext(), jsonObject.optString("message"));
		}
	}
	
	@Override public void onResponse(Object response) { handleResponse((JSONObject) response); }
}
