package com.cydatra.android.community.activity;

import com.cydatra.android.community.util.CommonUtils;

class SuggestFeedbackErrorListener implements com.a.a.u {

	final SuggestFeedbackClickListener parent;

	SuggestFeedbackErrorListener(SuggestFeedbackClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onErrorResponse(com.a.a.aa error) {
		parent.activity.hideLoading();
		CommonUtils.showToast(parent.activity.getApplicationContext(), "发送失败");
	}

}
