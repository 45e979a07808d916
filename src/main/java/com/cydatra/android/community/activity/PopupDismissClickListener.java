/*
 * Closes the activity's current logoutPopup without sending any request; logoutPopup must be
 * non-null when this is clicked.
 */
package com.cydatra.android.community.activity;

import android.view.View;

class PopupDismissClickListener implements View.OnClickListener {
	
	final PersonalProfileActivity activity;
	PopupDismissClickListener(PersonalProfileActivity activity){this.activity=activity;}
	
	@Override
	public void onClick(View v) {
		activity.logoutPopup.dismiss();
	}
}
