/*
 * Handles the server's reply to a phone-binding SMS request. It always hides the loading indicator
 * first. On any code other than SUCCESS it shows the server's message as a toast and resets the
 * SMS button so the user can ask for a code again.
 */
package com.cydatra.android.community.activity;

import com.android.volley.Response.Listener;
import com.cydatra.android.community.util.CommonUtils;

import org.json.JSONObject;

class BindPhoneSmsResponseHandler implements Listener {
	
	final BindPhoneActivity activity;
	BindPhoneSmsResponseHandler(BindPhoneActivity activity){this.activity=activity;}
	
	public void handleResponse(JSONObject jsonObject){
		activity.hideLoading();
		String code = jsonObject.optString("code");
		if (!"SUCCESS".equals(code)) {
			CommonUtils.showToastText(activity.getApplicationContext(), jsonObject.optString("message"));
			activity.resetSmsButton();
		}else{
			// The returned SMS code is read but not used.
			jsonObject.optJSONObject("data").optString("smsCode");
		}
	}
	
	@Override public void onResponse(Object response) { handleResponse((JSONObject) response); }
}
