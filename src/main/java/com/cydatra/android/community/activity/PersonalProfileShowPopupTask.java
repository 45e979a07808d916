package com.cydatra.android.community.activity;

import android.view.Gravity;

/**
 * Shows the logout popup centred over rootLayout. logoutPopup must be non-null when this runs.
 */
class PersonalProfileShowPopupTask implements Runnable {
	
	final PersonalProfileActivity activity;
	PersonalProfileShowPopupTask(PersonalProfileActivity activity){this.activity=activity;}
	
	@Override
	public void run() {
		activity.logoutPopup.showAtLocation(activity.rootLayout, Gravity.CENTER, 0, 0);
	}
}
