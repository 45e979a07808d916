/*
 * Restores the PersonalProfileActivity window to full opacity (alpha 1.0) by rewriting its layout
 * attributes. It runs 200 ms after a popup is dismissed.
 */
package com.cydatra.android.community.activity;

import android.view.WindowManager;

class PersonalProfileAlphaResetTask implements Runnable {
	
	final PersonalProfilePopupAlphaResetListener listener;
	PersonalProfileAlphaResetTask(PersonalProfilePopupAlphaResetListener listener){this.listener=listener;}
	
	@Override
	public void run() {
		WindowManager.LayoutParams lp = listener.activity.getWindow().getAttributes();
		lp.alpha = 1.0f;
		listener.activity.getWindow().setAttributes(lp);
	}
}
