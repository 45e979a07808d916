/*
 * Handles messages for the web screen by their code: 1 sets the cart icon from the session's cart
 * count, 2 sets the left icon with a share listener, 3 clears the navigation, and 4 closes the
 * progress dialog.
 */
package com.cydatra.android.community.activity;

import android.os.Handler;
import android.os.Message;

import com.cydatra.android.community.R;
import com.cydatra.android.community.util.LoadingDialogs;

class WebActivityHandler extends Handler {

	final WebActivity activity;

	WebActivityHandler(WebActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Code 0 and any code above 4 match no branch and have no effect.
		if (msg.what == 1) {
			activity.setRightIcon(activity.getUserSession().getShopCartCount(), new WebHandlerCartClickListener(this));
		} else if (msg.what == 2) {
			// The left icon's label comes from the customer-service phone string resource, and the
			// share listener gets this handler as its link back.
			activity.setLeftIcon(R.string.title_customer_service_phone, new WebShareClickListener(this));
		} else if (msg.what == 3) {
			activity.clearNavigation();
		} else if (msg.what == 4) {
			LoadingDialogs.dismissProcessDialog();
		}
	}

}
