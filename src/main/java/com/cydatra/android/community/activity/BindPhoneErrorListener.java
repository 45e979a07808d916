/*
 * Volley error callback for the phone-binding screen that hides the loading view, shows the
 * error's text as a toast, and then resets the SMS button.
 */
package com.cydatra.android.community.activity;

import com.cydatra.android.community.util.CommonUtils;

class BindPhoneErrorListener implements com.android.volley.Response.ErrorListener {

	final BindPhoneActivity activity;

	BindPhoneErrorListener(BindPhoneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(com.android.volley.VolleyError error) {
		activity.hideLoading();
		CommonUtils.showToastText(activity.getApplicationContext(), error.toString());
		activity.resetSmsButton();
	}
}
