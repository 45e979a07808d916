/*
 * Keeps the Me tab's red dot in step with the coupon and message flags on MainActivity. Each
 * broadcast may update one or both flags, and the dot is then recomputed from both.
 */
package com.cydatra.android.community.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

class PointBroadcastReceiver extends BroadcastReceiver {
    final MainActivity activity;

    PointBroadcastReceiver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        // Each flag changes only when its extra is present. A coupon-only broadcast therefore
        // keeps the last message flag, and a message-only one keeps the last coupon flag.
        if (intent.hasExtra("POINT_COUPON")) {
            activity.hasNewCoupon = intent.getBooleanExtra("POINT_COUPON", false);
        }

        if (intent.hasExtra("POINT_INFO")) {
            activity.hasNewMessage = intent.getBooleanExtra("POINT_INFO", false);
        }

        // The dot is hidden only when both flags are false. For example, a coupon true and message
        // false still shows it.
        if(!activity.hasNewCoupon && !activity.hasNewMessage){
            activity.pointTabMe.setVisibility(View.INVISIBLE);
        }else {
            activity.pointTabMe.setVisibility(View.VISIBLE);
        }
    }
}
