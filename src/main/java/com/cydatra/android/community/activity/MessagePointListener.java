/*
 * Handles the new-message check for MainActivity. On SUCCESS it stores hasNewMessage on the
 * activity and broadcasts it locally under POINT_INFO for PointBroadcastReceiver to update the tab
 * dot.
 */
package com.cydatra.android.community.activity;

import android.content.Intent;

import com.android.volley.Response.Listener;

import org.json.JSONObject;

final class MessagePointListener implements Listener<JSONObject> {

    final MainActivity activity;

    MessagePointListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject jsonObject) {
        activity.hideLoading();
        String code = jsonObject.optString("code");
        if ("SUCCESS".equals(code)) {
            JSONObject data = jsonObject.optJSONObject("data");
            activity.hasNewMessage = data.optBoolean("hasNewMessage");
            // The broadcast is sent through the local broadcast manager with the action
            // "BROADCAST". Receivers must register for that action on the local manager to get it.
            Intent intent = new Intent("BROADCAST");
            intent.putExtra("POINT_INFO", activity.hasNewMessage);
            activity.localBroadcastManager.sendBroadcast(intent);
        }
    }
}
