/*
 * Handles the WeChat login reply for LoginActivity. An ERROR code or a missing data object shows
 * the server's message. Otherwise the name, userToken and headUrl fields are stored in the user
 * session with channel "wechat", the session is saved, and loadUserInfo fetches the full profile.
 */
package com.cydatra.android.community.activity;

import com.android.volley.Response.Listener;
import com.cydatra.android.community.util.CommonUtils;

import org.json.JSONObject;

final class WechatLoginResponseListener implements Listener<JSONObject> {

    final LoginActivity activity;

    WechatLoginResponseListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject jsonObject) {
        activity.hideLoading();
        String code = jsonObject.optString("code");
        // A reply with data and any code other than ERROR is treated as a successful login.
        if ("ERROR".equals(code) || jsonObject.optJSONObject("data") == null){
        	CommonUtils.showToastText(activity, jsonObject.optString("message"));
		} else {
        	// The channel is set before the other fields so that the saved session records the
        	// WeChat origin.
        	activity.getUserSession().setChannelFrom("wechat");

            JSONObject data = jsonObject.optJSONObject("data");
            String username = data.optString("name");
            String userToken = data.optString("userToken");
            String headPhotoUrl = data.optString("headUrl");

            // The userToken from the reply becomes the session's user code, which later requests
            // send as their user token.
            activity.getUserSession().setUserCode(userToken);
            activity.getUserSession().setLoginFlag(9);
            activity.getUserSession().setUserName(username);
            activity.getUserSession().setUserHead(headPhotoUrl);

            // 把用户信息保存到本地
            activity.getUserSession().save(activity);

            // 加载用户信息
            activity.loadUserInfo();
		}


    }
}
