/*
 * Click listener built with a WebActivityHandler; it opens the shopping cart through that
 * handler's web activity.
 */
package com.cydatra.android.community.activity;

import android.view.View;

class WebHandlerCartClickListener implements View.OnClickListener {

    final WebActivityHandler handler;

    WebHandlerCartClickListener(final WebActivityHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(final View v) {
        handler.activity.openShoppingCart();
    }

}
