/*
 * Handles the user-info reply after login on LoginActivity. On SUCCESS it broadcasts a coupon dot
 * if there is a new coupon, then fills in a fallback username. It records whether a phone is bound
 * and stores the name, phone, channel and avatar in the user session. Finally it saves the
 * session, broadcasts "update" locally and moves on through navigateAfterLogin. Replies with any
 * other code only hide the loading indicator.
 */
package com.cydatra.android.community.activity;

import android.content.Intent;

import com.android.volley.Response.Listener;

import org.json.JSONObject;

final class UserInfoResponseListener implements Listener<JSONObject> {

    final LoginActivity activity;

    UserInfoResponseListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject jsonObject) {
        activity.hideLoading();
        String code = jsonObject.optString("code");

        if ("SUCCESS".equals(code)) {

            JSONObject data = jsonObject.optJSONObject("data");
            String username = data.optString("username");
            String headPhotoUrl = data.optString("headPhotoUrl");
            int userChannel = data.optInt("userChannel");
            String bindPhone = data.optString("bindPhone");
            boolean hasNewCoupon = data.optBoolean("hasNewCoupon");
            // Only a true value is broadcast; a false value sends nothing. The POINT_COUPON extra
            // is what PointBroadcastReceiver reads to turn the Me tab's dot on.
            if (hasNewCoupon) {
                Intent intent = new Intent("BROADCAST");
                intent.putExtra("POINT_COUPON", true);
                activity.localBroadcastManager.sendBroadcast(intent);
            }
            // optString returns the text "null" for a JSON null, so that value is treated as
            // having no username.
            if (username == null || username.equals("null")) {
                // The phone typed on this screen is preferred; otherwise the phone already stored
                // in the session is used.
                String savePhone = activity.phone != null ? activity.phone : activity.getUserSession().getUserPhone();
                // The last four characters are masked, so an 11-character number keeps its first 7
                // characters followed by ****. The value must be at least four characters long.
                username = savePhone.substring(0, savePhone.length() - 4) + "****";
            }

            // 用户保存已绑定的手机号码
            if (bindPhone != null && !bindPhone.equals("null")) {
                // The same "null" rule decides the bound state; an unbound user has the bound
                // phone cleared to an empty string.
                activity.getUserSession().setPhoneBound(true);
                activity.getUserSession().setBindPhone(bindPhone);
            } else {
                activity.getUserSession().setPhoneBound(false);
                activity.getUserSession().setBindPhone("");
            }

            // These setters only change the session in memory. Nothing is persisted until save is
            // called below.
            activity.getUserSession().setUserName(username);
            activity.getUserSession().setUserPhone(activity.phone);
            activity.getUserSession().setUserChannel(userChannel);
            activity.getUserSession().setUserHead(headPhotoUrl);

            // 把用户信息保存到本地
            activity.getUserSession().save(activity);
            // The local "update" broadcast goes out after save, so receivers that reread the
            // session see the new values.
            Intent intent = new Intent("update");
            activity.localBroadcastManager.sendBroadcast(intent);
            // Navigation runs last, after the session is stored and the broadcasts are sent.
            activity.navigateAfterLogin();
        }
    }
}
