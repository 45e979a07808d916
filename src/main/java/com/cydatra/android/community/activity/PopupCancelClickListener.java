/*
 * Cancel button for a popup. It dismisses the exact PopupWindow passed in, not logoutPopup, so it
 * can serve any popup the profile screen builds.
 */
package com.cydatra.android.community.activity;

import android.view.View;
import android.widget.PopupWindow;

class PopupCancelClickListener implements View.OnClickListener {
	
	final PersonalProfileActivity activity;
	private final PopupWindow popupWindow;
	
	PopupCancelClickListener(PersonalProfileActivity activity, PopupWindow popupWindow){
		this.activity=activity;
		this.popupWindow=popupWindow;
	}
	
	@Override
	public void onClick(View v) {
		popupWindow.dismiss();
	}
}
