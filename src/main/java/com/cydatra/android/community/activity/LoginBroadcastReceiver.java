/*
 * Listens for LoginActivity's wechatLoginAction broadcast. When one arrives, it sends a login
 * request carrying the code from the broadcast, the session's community code and the channel
 * "wechat".
 */
package com.cydatra.android.community.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cydatra.android.community.net.JsonRequest;

import java.util.HashMap;
import java.util.Map;

class LoginBroadcastReceiver extends BroadcastReceiver {
    final LoginActivity activity;

    LoginBroadcastReceiver(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts with any other action are ignored.
        if(intent.getAction().equals(LoginActivity.wechatLoginAction)) {
            // The broadcast's "code" extra is passed on unchanged as the userCode parameter.
            String userCode = intent.getStringExtra("code");
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("userCode",userCode);
            params.put("communityCode",activity.getUserSession().getCommunityCode());
            params.put("channel","wechat");

            // The reply goes to the activity's login listener and any failure goes to its error
            // listener. Both are created fresh for this request.
            JsonRequest loginRequest = new JsonRequest("https://api.service.example/user/wechat/login",
                    activity.createLoginListener(),
                    activity.createErrorListener(),
                    params);
            // The request is sent through the progress-showing path, so the matching listeners
            // must call hideLoading.
            activity.sendRequestWithProgress(loginRequest);
        }
    }
}
