/*
 * Handles the reply to an SMS-code request for LoginActivity. It always hides the loading
 * indicator. On SUCCESS it shows the smsCode value from data as a toast. Otherwise it shows the
 * server's message and resets the get-code button so the user can ask again.
 */
package com.cydatra.android.community.activity;

import com.android.volley.Response.Listener;
import com.cydatra.android.community.util.CommonUtils;

import org.json.JSONObject;

final class SmsCodeResponseListener implements Listener<JSONObject> {

    final LoginActivity activity;

    SmsCodeResponseListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject jsonObject) {

        activity.hideLoading();

        String code = jsonObject.optString("code");

        // json示例数据
        // {"code":"SUCCESS","message":"","data":{"smsCode":"2301"}}

        if ("SUCCESS".equals(code)) {
            // The data object is read only when the code is SUCCESS, matching the sample reply
            // above.
            JSONObject data = jsonObject.optJSONObject("data");
            String smsCode = data.optString("smsCode");
            CommonUtils.showToastText(activity.getApplicationContext(),smsCode);
        } else {
            CommonUtils.showToastText(activity.getApplicationContext(), jsonObject.optString("message"));
            // The button is reset only on failure. On success it is left to the countdown timer
            // that LoginActivity runs.
            activity.resetCodeButton();
        }
    }
}
