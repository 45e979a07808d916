/*
 * Handles a failed login-related request for LoginActivity. It hides the loading indicator, asks
 * the user to try again and re-enables the get-code button so a new code can be requested.
 */
package com.cydatra.android.community.activity;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;
import com.cydatra.android.community.R;
import com.cydatra.android.community.util.CommonUtils;

final class LoginErrorListener implements ErrorListener {

    final LoginActivity activity;

    LoginErrorListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        activity.hideLoading();
        CommonUtils.showToast(activity.getApplicationContext(), R.string.please_try_again);
        activity.resetCodeButton();
    }
}
