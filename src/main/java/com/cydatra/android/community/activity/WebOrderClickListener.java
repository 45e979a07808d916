/*
 * Opens the order list from the web screen without finishing it, so pressing back from the order
 * list returns here.
 */
package com.cydatra.android.community.activity;

import android.content.Intent;
import android.view.View;

class WebOrderClickListener implements View.OnClickListener {

    final WebActivity activity;

    WebOrderClickListener(final WebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        final Intent intent = new Intent(activity, OrderListActivity.class);
        activity.startActivity(intent);
    }

}
