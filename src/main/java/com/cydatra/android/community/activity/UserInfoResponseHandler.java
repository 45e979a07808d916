/*
 * Saves the user info returned by the server into the user session and announces it. Loading is
 * always hidden. On SUCCESS it writes the name, bound phone, channel and head photo URL, saves the
 * session, then sends an "update" local broadcast.
 */
package com.cydatra.android.community.activity;

import android.content.Intent;

import com.android.volley.Response.Listener;

import org.json.JSONObject;

class UserInfoResponseHandler implements Listener {
	
	final PersonalProfileActivity activity;
	UserInfoResponseHandler(PersonalProfileActivity activity){this.activity=activity;}
	
	public void handleResponse(JSONObject jsonObject){
		activity.hideLoading();
		if ("SUCCESS".equals(jsonObject.optString("code"))) {
			JSONObject jsonData = jsonObject.optJSONObject("data");
			String username = jsonData.optString("username");
			// Without a user name, show the phone number with its last four digits masked.
			if (username == null || username.equals("null")) {
				String phone = activity.getUserSession().getUserPhone();
				// For example, phone 12345678901 becomes 1234567****. The "null" check catches a
				// JSON null, which optString returns as that text.
				username = phone.substring(0, phone.length() - 4) + "****";
			}
			activity.getUserSession();
			String headPhotoUrl = jsonData.optString("headPhotoUrl");
			int userChannel = jsonData.optInt("userChannel");
			String bindPhone = jsonData.optString("bindPhone");
			activity.getUserSession().setUserName(username);
			activity.getUserSession().setBindPhone(bindPhone);
			activity.getUserSession().setUserChannel(userChannel);
			activity.getUserSession().setUserHead(headPhotoUrl);
			// Saved before the broadcast, so any receiver that reads the session sees the new
			// values.
			activity.getUserSession().save(activity.getApplicationContext());
			
			Intent intent = new Intent("update");
			activity.localBroadcastManager.sendBroadcast(intent);
		}
	}
	
	@Override public void onResponse(Object response) { handleResponse((JSONObject) response); }
}
