/*
 * Receives the JSON reply of the SMS login request and always hides LoginActivity's loading first.
 * On SUCCESS it stores the returned userToken as the session's user code, sets the login flag to 9
 * and asks the activity to load the user info. Any other code shows the server's message and
 * resets the code button.
 */
package com.cydatra.android.community.activity;

import com.android.volley.Response.Listener;
import com.cydatra.android.community.util.CommonUtils;

import org.json.JSONObject;

final class SmsLoginResponseListener implements Listener<JSONObject> {

    final LoginActivity activity;

    SmsLoginResponseListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject jsonObject) {
        activity.hideLoading();

        String code = jsonObject.optString("code");
        if ("SUCCESS".equals(code)) {
            JSONObject data = jsonObject.optJSONObject("data");
            String userToken = data.optString("userToken");

            activity.getUserSession().setUserCode(userToken);
            activity.getUserSession().setLoginFlag(9);
            activity.getUserSession();

            // 加载用户信息
            activity.loadUserInfo();

        } else {
            CommonUtils.showToastText(activity.getApplicationContext(), jsonObject.optString("message"));
            activity.resetCodeButton();
        }
    }
}
