package com.cydatra.android.community.activity;

import com.a.a.aa;
import com.a.a.u;

class CustomServiceErrorListener implements u {

    final CustomServiceActivity activity;

    CustomServiceErrorListener(final CustomServiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(final aa error) {
        activity.hideLoading();
        final String servicePhone = activity.getDatabase().getSignature();
        final String serviceHour = activity.getDatabase().getNickname();
        activity.tvServicePhone.setText(servicePhone);
        activity.tvOnlineTime.setText(serviceHour);
    }

}
