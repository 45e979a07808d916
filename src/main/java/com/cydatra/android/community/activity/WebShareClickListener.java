/*
 * Click handler that passes the activity's servicePhones to callServicePhone, doing nothing while
 * servicePhones is null.
 */
package com.cydatra.android.community.activity;

import android.view.View;

class WebShareClickListener implements View.OnClickListener {

    final WebActivityHandler handler;

    WebShareClickListener(final WebActivityHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(final View v) {
        if (handler.activity.servicePhones != null) {
            handler.activity.callServicePhone(handler.activity.servicePhones);
        }
    }

}
