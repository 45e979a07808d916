package com.cydatra.android.community.activity;

import com.a.a.aa;
import com.a.a.u;

class WelcomeErrorListener implements u {

    final WelcomeActivity activity;

    WelcomeErrorListener(final WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(final aa error) {
    }

}
