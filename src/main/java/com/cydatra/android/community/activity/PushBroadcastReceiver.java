/*
 * Handles push messages delivered to the home screen. For the homePushAction broadcast it reads
 * the title and action from the extras and routes the action through CommonUtils.handleUrl on
 * behalf of MainActivity.
 */
package com.cydatra.android.community.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cydatra.android.community.util.CommonUtils;
import com.cydatra.android.community.util.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * 主页收到push消息后的广播接收器
 */
class PushBroadcastReceiver extends BroadcastReceiver {

    final MainActivity activity;

    PushBroadcastReceiver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts with other actions are ignored.
        if (intent.getAction().equals(MainActivity.homePushAction)) {
            try {
                String action = intent.getStringExtra("action");
                String title = intent.getStringExtra("title");
                String pushType = intent.getStringExtra("pushType");
                Logger.debug("MainActivity -- push Receiver title = " + title + ",action=" + action);
                // Only accessType US is passed as a parameter; the push title is given to
                // handleUrl separately.
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("accessType", "US");
                CommonUtils.handleUrl(title, action, activity, params);
            } catch (Exception e) {

            }
        }

    }
}
