/*
 * When the logout popup closes, schedules PersonalProfileRestoreAlphaTask after 100 ms, which
 * restores opacity and clears logoutPopup.
 */
package com.cydatra.android.community.activity;

import android.widget.PopupWindow;

class PersonalProfilePopupDismissListener implements PopupWindow.OnDismissListener {
	
	final PersonalProfileActivity activity;
	PersonalProfilePopupDismissListener(PersonalProfileActivity activity){this.activity=activity;}
	
	@Override public void onDismiss() {
		activity.postDelayed(new PersonalProfileRestoreAlphaTask(this), 100L);
	}
}
