/*
 * Response listener for welcome-screen requests whose reply is not used: the response is cast and
 * then ignored.
 */
package com.cydatra.android.community.activity;

import com.android.volley.Response.Listener;

import org.json.JSONObject;

class WelcomeEmptyResponseListener implements Listener {

    final WelcomeActivity activity;

    WelcomeEmptyResponseListener(final WelcomeActivity activity) {
        this.activity = activity;
    }

    public void handleResponse(final JSONObject json) {
    }

    @Override
    public void onResponse(final Object jsonObject) {
        // A response that is not a JSONObject throws ClassCastException at this cast.
        handleResponse((JSONObject)jsonObject);
    }

}
