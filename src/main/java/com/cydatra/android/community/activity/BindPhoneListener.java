/*
 * Handles the server reply to a phone-binding request for BindPhoneActivity. It always hides the
 * loading indicator first. A SUCCESS code reloads the user info; any other code shows the server's
 * message and resets the SMS button so the user can ask for a new code.
 */
package com.cydatra.android.community.activity;

import com.android.volley.Response.Listener;
import com.cydatra.android.community.util.CommonUtils;

import org.json.JSONObject;

/**
 * Holds the activity it reports back to, so it must only be used while that activity is alive.
 */
final class BindPhoneListener implements Listener<JSONObject> {

    final BindPhoneActivity activity;

    BindPhoneListener(BindPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject jsonObject) {
        activity.hideLoading();
        String code = jsonObject.optString("code");
        if ("SUCCESS".equals(code)) {
            activity.loadUserInfo();
        } else {
            CommonUtils.showToastText(activity.getApplicationContext(),
                    jsonObject.optString("message"));
            activity.resetSmsButton();
        }
    }
}
