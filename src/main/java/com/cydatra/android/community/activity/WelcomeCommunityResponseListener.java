/*
 * Turns a community lookup response into the welcome activity's community. On "SUCCESS" with a
 * non-empty "communities" array, the first entry is copied into a new Community stamped with the
 * current time. Any other reply leaves activity.community unchanged; if it stays null,
 * WelcomeConfirmClickListener opens community search instead.
 */
package com.cydatra.android.community.activity;

import com.android.volley.Response.Listener;
import com.cydatra.android.community.model.Community;
import com.cydatra.android.community.util.CommonUtils;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

class WelcomeCommunityResponseListener implements Listener {

    final WelcomeActivity activity;

    WelcomeCommunityResponseListener(final WelcomeActivity activity) {
        this.activity = activity;
    }

    public void handleResponse(final JSONObject json) {
        final String code = json.optString("code");
        if ("SUCCESS".equals(code)) {
            final JSONObject data = json.optJSONObject("data");
            final JSONArray array = data.optJSONArray("communities");
            if (!CommonUtils.isJsonArrayEmpty(array)) {
                // Only index 0 is read. Missing fields become empty strings through optString, and
                // distance, latitude and longitude are stored as strings as received.
                final JSONObject jsonCommunity = array.optJSONObject(0);
                activity.community = new Community();
                activity.community.setAddress(jsonCommunity.optString("address"));
                activity.community.setCity(jsonCommunity.optString("city"));
                activity.community.setCode(jsonCommunity.optString("code"));
                activity.community.setCreateTime(new Date());
                activity.community.setDistance(jsonCommunity.optString("distance"));
                activity.community.setLatitude(jsonCommunity.optString("latitude"));
                activity.community.setLongitude(jsonCommunity.optString("longitude"));
                activity.community.setName(jsonCommunity.optString("name"));
            }
        }
    }

    @Override
    public void onResponse(final Object jsonObject) {
        handleResponse((JSONObject)jsonObject);
    }

}
