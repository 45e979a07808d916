/*
 * Back button of the web screen. When the cart is visible it first refreshes the right icon with
 * the session's cart count, then steps back in web history, or closes the screen when there is
 * none.
 */
package com.cydatra.android.community.activity;

import android.view.View;

class WebBackClickListener implements View.OnClickListener {

    final WebActivity activity;

    WebBackClickListener(final WebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        if (activity.cartVisible) {
            activity.setRightIcon(activity.getUserSession().getShopCartCount(), new WebBackRetryListener(
                    this));
        }
        if (activity.webView.canGoBack()) {
            activity.webView.goBack();
        } else {
            activity.finish();
        }
    }

}
