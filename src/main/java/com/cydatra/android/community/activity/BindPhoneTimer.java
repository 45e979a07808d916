/*
 * Counts down on the bind-phone screen. Each tick disables the activity's get-code view and shows
 * the whole seconds left; when the countdown ends, the view's label and clickability are restored.
 */
package com.cydatra.android.community.activity;

import android.os.CountDownTimer;

import com.cydatra.android.community.R;

class BindPhoneTimer extends CountDownTimer {

    final BindPhoneActivity activity;

    public BindPhoneTimer(final BindPhoneActivity activity, final long millisInFuture, final long interval) {
        super(millisInFuture, interval);
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        activity.tvGetCode.setText(R.string.get_sms_code);
        activity.tvGetCode.setClickable(true);
    }

    @Override
    public void onTick(final long millisUntilFinished) {
        activity.tvGetCode.setClickable(false);
        // Integer division truncates, so 59999 ms remaining shows 59.
        activity.tvGetCode.setText(millisUntilFinished / 1000 + "秒");
    }

}
