/*
 * Handles a profile-screen reply by hiding the loading indicator. It toasts the server's message
 * when the code is not SUCCESS and calls activity.logout() on SUCCESS, so this handler logs out
 * only on a SUCCESS reply.
 */
package com.cydatra.android.community.activity;

import com.android.volley.Response.Listener;
import com.cydatra.android.community.util.CommonUtils;

import org.json.JSONObject;

class PersonalProfileResponseHandler implements Listener {
	
	final PersonalProfileActivity activity;
	PersonalProfileResponseHandler(PersonalProfileActivity activity){this.activity=activity;}
	
	public void handleResponse(JSONObject jsonObject){
		activity.hideLoading();
		String code = jsonObject.optString("code");
		if (!"SUCCESS".equals(code)) {
			CommonUtils.showToastText(activity.getApplicationContext(), jsonObject.optString("message"));
		}else{
			activity.logout();
		}
	}
	
	@Override public void onResponse(Object response) { handleResponse((JSONObject) response); }
}
