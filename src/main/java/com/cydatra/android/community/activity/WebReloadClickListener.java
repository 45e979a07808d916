/*
 * Click handler that opens the web activity's shopping cart; it does not reload the page.
 */
package com.cydatra.android.community.activity;

import android.view.View;

class WebReloadClickListener implements View.OnClickListener {

    final WebActivity activity;

    WebReloadClickListener(final WebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        activity.openShoppingCart();
    }

}
