/*
 * Confirm button of the logout popup. It closes logoutPopup first and then sends the logout
 * request through requestLogout.
 */
package com.cydatra.android.community.activity;

import android.view.View;

class PopupDismissAndRefreshClickListener implements View.OnClickListener {
	
	final PersonalProfileActivity activity;
	PopupDismissAndRefreshClickListener(PersonalProfileActivity activity){this.activity=activity;}
	
	@Override
	public void onClick(View v) {
		activity.logoutPopup.dismiss();
		activity.requestLogout();
	}
}
