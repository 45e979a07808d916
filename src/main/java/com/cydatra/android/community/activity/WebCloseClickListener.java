/*
 * Close button of the web screen: finishes the activity at once, skipping any back history in the
 * web view.
 */
package com.cydatra.android.community.activity;

import android.view.View;

class WebCloseClickListener implements View.OnClickListener {

    final WebActivity activity;

    WebCloseClickListener(final WebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        activity.finish();
    }

}
