/*
 * Drives the get-code button on LoginActivity while an SMS code is pending. Each tick disables the
 * button and shows the remaining seconds; when the timer finishes, the original label is restored
 * and the button is enabled again.
 */
package com.cydatra.android.community.activity;

import android.os.CountDownTimer;

import com.cydatra.android.community.R;

/**
 * 获取验证码时的倒计时定时器
 */
final class SmsCountDownTimer extends CountDownTimer {

    final LoginActivity activity;

    public SmsCountDownTimer(LoginActivity activity,long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        activity.getCodeButton.setText(R.string.get_sms_code);
        activity.getCodeButton.setClickable(true);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Clickability is set on every tick, so the button stays disabled for the whole countdown.
        activity.getCodeButton.setClickable(false);
        // Remaining milliseconds are divided by 1000 and truncated, so 59500 ms shows as 59.
        activity.getCodeButton.setText(millisUntilFinished / 1000 + "秒");
    }
}
