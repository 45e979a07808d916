/*
 * Home button of the web screen: starts MainActivity, then finishes the web activity, so leaving
 * home does not return here.
 */
package com.cydatra.android.community.activity;

import android.content.Intent;
import android.view.View;

class WebHomeClickListener implements View.OnClickListener {
    final WebActivity activity;

    WebHomeClickListener(final WebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        final Intent intent = new Intent(activity, MainActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }
}
