/*
 * Handles a successful crash-log upload by clearing the stored log and crash time and saving the
 * session. Afterwards sendCrashLog, which returns early on a blank log, does not send the same
 * report again.
 */
package com.cydatra.android.community.util;

import com.android.volley.Response;
import com.cydatra.android.community.app.GlobalApplication;
import com.cydatra.android.community.session.UserSession;

import org.json.JSONObject;

class CrashLogSuccessListener implements Response.Listener {
    private final UserSession userSettings;

    CrashLogSuccessListener(UserSession userSettings) {
        this.userSettings = userSettings;

    }

    public void handleResponse(JSONObject jsonObject){
        userSettings.setCrashLog("");
        userSettings.setCrashTime("");
        userSettings.save(GlobalApplication.getInstance());
    }

    @Override
    public void onResponse(Object o) {
        // The raw response is cast to JSONObject, and its contents are not read.
        handleResponse((JSONObject)o);
    }
}
