/*
 * Click handler that WebBackClickListener gives to the right icon; tapping it opens the shopping
 * cart through the owning web activity.
 */
package com.cydatra.android.community.activity;

import android.view.View;

class WebBackRetryListener implements View.OnClickListener {

    final WebBackClickListener backClickListener;

    WebBackRetryListener(final WebBackClickListener backClickListener) {
        this.backClickListener = backClickListener;
    }

    @Override
    public void onClick(final View v) {
        backClickListener.activity.openShoppingCart();
    }

}
