package com.cydatra.android.community.activity;

import com.cydatra.android.community.util.CommonUtils;

class BindPhoneErrorListener implements com.a.a.u {

	final BindPhoneActivity activity;

	BindPhoneErrorListener(BindPhoneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(com.a.a.aa error) {
		activity.hideLoading();
		CommonUtils.showToast(activity.getApplicationContext(), error.toString());
		activity.resetSmsButton();
	}
}
