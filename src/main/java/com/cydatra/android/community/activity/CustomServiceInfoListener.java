/*
 * Handles the customer-service info response: it hides loading, and on code "SUCCESS" shows the
 * returned phone and hours and saves both in the user session, where the error listener can later
 * read them.
 */
package com.cydatra.android.community.activity;

import com.android.volley.Response.Listener;

import org.json.JSONObject;

class CustomServiceInfoListener implements Listener {

    final CustomServiceActivity activity;

    CustomServiceInfoListener(final CustomServiceActivity activity) {
        this.activity = activity;
    }

    public void handleResponse(final JSONObject json) {
        activity.hideLoading();
        final String status = json.optString("code");
        // Any other code leaves the views unchanged. A SUCCESS reply must carry a "data" object;
        // missing keys inside it become empty strings through optString.
        if ("SUCCESS".equals(status)) {
            final JSONObject data = json.optJSONObject("data");
            final String serviceHour = data.optString("serviceTime");
            final String servicePhone = data.optString("customerServiceTel");

            activity.tvServicePhone.setText(servicePhone);
            activity.tvOnlineTime.setText(serviceHour);

            activity.getUserSession().setCustomerServiceTel(servicePhone);
            activity.getUserSession().setServiceTime(serviceHour);
            activity.getUserSession().save(activity.getApplicationContext());
        }
    }

    @Override
    public void onResponse(final Object jsonObject) {
        handleResponse((JSONObject)jsonObject);
    }

}
