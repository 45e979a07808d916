package com.cydatra.android.community.activity;

import org.json.JSONObject;

import com.cydatra.android.community.util.CommonUtils;

class SuggestFeedbackSuccessListener implements com.android.volley.Response.Listener {

	final SuggestFeedbackClickListener parent;

	SuggestFeedbackSuccessListener(SuggestFeedbackClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onResponse(Object response) {
		handleFeedbackResponse((JSONObject) response);
	}

	/**
	 * 处理意见反馈请求成功的回调
	 * 
	 * @param response
	 * 
	 */
	public void handleFeedbackResponse(JSONObject response) {
		parent.activity.hideLoading();
		// The activity closes before the code is checked, so a non-SUCCESS reply also closes the
		// form, with no toast.
		parent.activity.finish();
		if ("SUCCESS".equals(response.optString("code"))) {
			// The toast uses the application context, so it can still show after finish().
			CommonUtils.showToastText(parent.activity.getApplicationContext(), "发送成功");
		}
	}

}
