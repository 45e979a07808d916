/*
 * Opens the user agreement page by passing its title and an in-app web link to
 * CommonUtils.handleUrl, which does the routing; the last argument is null.
 */
package com.cydatra.android.community.activity;

import android.view.View;

import com.cydatra.android.community.util.CommonUtils;

/**
 * 用户协议: opens the agreement page, as the service centre does.
 */
final class AgreementClickListener implements View.OnClickListener {

	final UserRegisterNewActivity activity;

	AgreementClickListener(UserRegisterNewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		CommonUtils.handleUrl("用户协议", "xqwy://web?url=http://www.estate.example/yhxy.html", activity, null);
	}
}
