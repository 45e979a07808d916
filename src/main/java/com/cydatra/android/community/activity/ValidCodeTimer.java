/*
 * Drives the code button through a countdown: every tick keeps it unclickable and disabled and
 * shows the whole seconds left, and when time runs out the activity restores it through
 * resetValidButton.
 */
package com.cydatra.android.community.activity;

import android.os.CountDownTimer;

/**
 * 获取验证码后的倒计时: the code button counts down the seconds, disabled, then gets its label back.
 */
final class ValidCodeTimer extends CountDownTimer {

	final UserRegisterNewActivity activity;

	ValidCodeTimer(UserRegisterNewActivity activity, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.activity = activity;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		activity.validNumberButton.setClickable(false);
		activity.validNumberButton.setEnabled(false);
		// Integer division drops the fraction, so 59500 ms left shows as "59秒".
		activity.validNumberButton.setText(millisUntilFinished / 1000 + "秒");
	}

	@Override
	public void onFinish() {
		activity.resetValidButton();
	}
}
