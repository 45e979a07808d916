/*
 * When a popup closes, schedules PersonalProfileAlphaResetTask on the activity after 200 ms to
 * bring the window back to full opacity.
 */
package com.cydatra.android.community.activity;

import android.widget.PopupWindow;

class PersonalProfilePopupAlphaResetListener implements PopupWindow.OnDismissListener {
	
	final PersonalProfileActivity activity;
	PersonalProfilePopupAlphaResetListener(PersonalProfileActivity activity){this.activity=activity;}
	
	@Override public void onDismiss() {
		activity.postDelayed(new PersonalProfileAlphaResetTask(this), 200L);
	}
}
