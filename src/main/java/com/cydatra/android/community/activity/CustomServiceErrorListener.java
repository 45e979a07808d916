/*
 * When the customer-service request fails, hides loading and shows the phone number and service
 * hours last saved in the user session by CustomServiceInfoListener.
 */
package com.cydatra.android.community.activity;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;

class CustomServiceErrorListener implements ErrorListener {

    final CustomServiceActivity activity;

    CustomServiceErrorListener(final CustomServiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(final VolleyError error) {
        activity.hideLoading();
        final String servicePhone = activity.getUserSession().getCustomerServiceTel();
        final String serviceHour = activity.getUserSession().getServiceTime();
        activity.tvServicePhone.setText(servicePhone);
        activity.tvOnlineTime.setText(serviceHour);
    }

}
