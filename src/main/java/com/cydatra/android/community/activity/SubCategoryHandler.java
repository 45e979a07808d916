/*
 * Handles messages for the sub-category screen by their code: 0 sets the cart icon from the
 * session's cart count, 1 closes the progress dialog, and other codes do nothing.
 */
package com.cydatra.android.community.activity;

import android.os.Handler;
import android.os.Message;

import com.cydatra.android.community.util.LoadingDialogs;

class SubCategoryHandler extends Handler {

	final SubCategoryActivity activity;

	SubCategoryHandler(SubCategoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0) {
			// A new cart click listener is built for each code-0 message and is given this
			// handler, not the activity.
			activity.setRightIcon(activity.getUserSession().getShopCartCount(),
					new SubCategoryCartClickListener(this));
		} else if (msg.what == 1) {
			LoadingDialogs.dismissProcessDialog();
		}
	}

}
