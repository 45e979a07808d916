package com.cydatra.android.community.activity;

import com.a.a.v;

import org.json.JSONObject;

class WelcomeEmptyResponseListener implements v {

    final WelcomeActivity activity;

    WelcomeEmptyResponseListener(final WelcomeActivity activity) {
        this.activity = activity;
    }

    public void handleResponse(final JSONObject json) {
    }

    @Override
    public void onResponse(final Object jsonObject) {
        handleResponse((JSONObject)jsonObject);
    }

}
