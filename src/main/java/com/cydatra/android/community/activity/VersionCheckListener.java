/*
 * Handles the version-check reply for MainActivity. When a newer version is reported, it opens the
 * forced or the optional update dialog with the download URL, version name and release notes from
 * data.
 */
package com.cydatra.android.community.activity;

import com.android.volley.Response.Listener;
import com.cydatra.android.community.util.UpdateDialogs;

import org.json.JSONObject;

final class VersionCheckListener implements Listener<JSONObject> {

    final MainActivity activity;

    VersionCheckListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject jsonObject) {
        activity.hideLoading();
        String code = jsonObject.optString("code");
        if ("SUCCESS".equals(code)) {

            JSONObject data = jsonObject.optJSONObject("data");
            // All fields are read up front, but they are used only when isNewVersion is true.
            boolean isNewVersion = data.optBoolean("isNewVersion");
            String newVersionName = data.optString("newVersionName");
            String newVersionUrl = data.optString("newVersionUrl");
            String releaseNote = data.optString("releaseNote");

            // No dialog appears when there is no new version or when the code is not SUCCESS.
            if (isNewVersion) {
                // 有新版本
                boolean isForceUpdate = data.optBoolean("isForceUpdate");
                // The isForceUpdate flag decides which of the two update dialogs is shown; both
                // receive the same three values.
                if (isForceUpdate) {
                    // 强制更新
                    UpdateDialogs.showForceUpdateDialog(activity, newVersionUrl, newVersionName,
                            releaseNote);
                } else {
                    // 用户可选择更新或者取消
                    UpdateDialogs.showUpdateDialog(activity, newVersionUrl, newVersionName, releaseNote);
                }
            }
        }
    }
}
