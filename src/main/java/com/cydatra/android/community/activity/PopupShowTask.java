package com.cydatra.android.community.activity;

import android.view.Gravity;
import android.widget.PopupWindow;

/**
 * Shows the given popup at the bottom of rootLayout with no offset, unlike the centred logout
 * popup.
 */
class PopupShowTask implements Runnable {
	
	final PersonalProfileActivity activity;
	private final PopupWindow popupWindow;
	
	PopupShowTask(PersonalProfileActivity activity, PopupWindow popupWindow){
		this.activity=activity;
		this.popupWindow=popupWindow;
	}
	
	@Override
	public void run() {
		popupWindow.showAtLocation(activity.rootLayout,Gravity.BOTTOM, 0, 0);
	}
}
