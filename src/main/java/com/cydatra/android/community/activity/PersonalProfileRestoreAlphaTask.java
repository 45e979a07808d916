/*
 * Runs 100 ms after the logout popup is dismissed. It sets the profile window back to full opacity
 * and then sets logoutPopup to null, so the field is null once this task has run.
 */
package com.cydatra.android.community.activity;

import android.view.WindowManager;

class PersonalProfileRestoreAlphaTask implements Runnable {
	
	final PersonalProfilePopupDismissListener listener;
	PersonalProfileRestoreAlphaTask(PersonalProfilePopupDismissListener listener){this.listener=listener;}
	
	@Override
	public void run() {
		WindowManager.LayoutParams lp = listener.activity.getWindow().getAttributes();
		lp.alpha = 1.0f;
		listener.activity.getWindow().setAttributes(lp);
		listener.activity.logoutPopup=null;
	}
}
