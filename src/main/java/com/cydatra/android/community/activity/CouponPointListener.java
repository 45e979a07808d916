/*
 * Reads the user-info reply for MainActivity and records whether the user has a new coupon. The
 * result goes into the static MainActivity.hasNewCoupon flag, and the Me tab's red dot is shown
 * when the flag is set.
 */
package com.cydatra.android.community.activity;

import android.view.View;

import com.android.volley.Response.Listener;

import org.json.JSONObject;

/**
 * 判断用户是否有新的优惠卷
 */
final class CouponPointListener implements Listener<JSONObject> {

    final MainActivity activity;

    CouponPointListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject jsonObject) {
        activity.hideLoading();
        String code = jsonObject.optString("code");
        // Replies with any other code are ignored, with no message and no change to the flag.
        if ("SUCCESS".equals(code)) {

            JSONObject data = jsonObject.optJSONObject("data");
            String username = data.optString("username");
            String headPhotoUrl = data.optString("headPhotoUrl");
            int userChannel = data.optInt("userChannel");
            String bindPhone = data.optString("bindPhone");
            boolean hasNewCoupon = data.optBoolean("hasNewCoupon");
            // This branch can only show the dot, never hide it. A false value updates the flag but
            // leaves the dot as other code left it. PointBroadcastReceiver reads this same static
            // flag through the activity instance.
            if (hasNewCoupon) {
                MainActivity.hasNewCoupon = true;
                activity.pointTabMe.setVisibility(View.VISIBLE);
            } else {
                MainActivity.hasNewCoupon = false;
            }
        }
    }
}
