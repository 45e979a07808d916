/*
 * Handles a tap on the code button. It reads the form and checks the phone number. A failed check
 * ends in a toast. Otherwise the countdown starts and the code request goes out.
 */
package com.cydatra.android.community.activity;

import android.view.View;

import com.cydatra.android.community.util.CommonUtils;
import com.cydatra.android.community.util.StringUtils;

/**
 * 获取验证码: a number that fails the phone check is refused with its message; otherwise the
 * countdown starts and the code is requested.
 */
final class ValidNumberClickListener implements View.OnClickListener {

	final UserRegisterNewActivity activity;

	ValidNumberClickListener(UserRegisterNewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The inputs are read first, so the phone check below runs on what is typed now.
		activity.readInputs();
		String error = activity.getPhoneError();
		if (!StringUtils.isEmpty(error)) {
			CommonUtils.showToastText(activity, error);
			return;
		}
		// The timer is started before the request is sent, so the button is already counting down
		// while the request is under way.
		activity.validCodeTimer.start();
		activity.sendValidCode();
	}
}
