/*
 * Error callback for sending feedback that reaches the activity through the parent click listener,
 * hides its loading view and shows a fixed send-failed toast.
 */
package com.cydatra.android.community.activity;

import com.cydatra.android.community.util.CommonUtils;

class SuggestFeedbackErrorListener implements com.android.volley.Response.ErrorListener {

	final SuggestFeedbackClickListener parent;

	SuggestFeedbackErrorListener(SuggestFeedbackClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onErrorResponse(com.android.volley.VolleyError error) {
		parent.activity.hideLoading();
		// The Volley error itself is not shown; the user sees only this fixed text.
		CommonUtils.showToastText(parent.activity.getApplicationContext(), "发送失败");
	}

}
