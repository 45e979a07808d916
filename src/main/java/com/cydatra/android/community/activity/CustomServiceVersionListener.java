/*
 * Handles a version-check response. It hides loading, then on "SUCCESS" either toasts that the app
 * is current or shows a forced or optional update dialog with the new version's name, download URL
 * and release note; any other code toasts the server's "message".
 */
package com.cydatra.android.community.activity;

import com.android.volley.Response.Listener;
import com.cydatra.android.community.R;
import com.cydatra.android.community.util.CommonUtils;
import com.cydatra.android.community.util.UpdateDialogs;

import org.json.JSONObject;

class CustomServiceVersionListener implements Listener {

    final CustomServiceActivity activity;

    CustomServiceVersionListener(final CustomServiceActivity activity) {
        this.activity = activity;
    }

    public void handleResponse(final JSONObject json) {
        activity.hideLoading();
        final String status = json.optString("code");
        if ("SUCCESS".equals(status)) {
            final JSONObject data = json.optJSONObject("data");
            // optBoolean yields false for a missing key, so a reply without isNewVersion counts as
            // already up to date.
            final boolean isNewVersion = data.optBoolean("isNewVersion");
            final String newVersionName = data.optString("newVersionName");
            final String newVersionUrl = data.optString("newVersionUrl");
            final String note = data.optString("releaseNote");
            if (!isNewVersion) {
                CommonUtils.showToast(activity.getApplicationContext(), R.string.already_be_the_latest);
            } else {
                // True picks the forced dialog; a missing or false isForceUpdate picks the
                // optional one.
                if (data.optBoolean("isForceUpdate")) {
                    UpdateDialogs.showForceUpdateDialog(activity, newVersionUrl, newVersionName, note);
                } else {
                    UpdateDialogs.showUpdateDialog(activity, newVersionUrl, newVersionName, note);
                }
            }
        } else {
            CommonUtils.showToastText(activity.getApplicationContext(), json.optString("message"));
        }
    }

    @Override
    public void onResponse(final Object jsonObject) {
        handleResponse((JSONObject)jsonObject);
    }

}
