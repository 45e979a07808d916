/*
 * Dismisses the popup first, then starts an image picker with request code 1.
 */
package com.cydatra.android.community.activity;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

/**
 * Closes the picture popup and lets the user pick a picture; the result comes back to
 * PersonalProfileActivity.onActivityResult, which uploads it as the head photo.
 */
class SelectHeadClickListener implements View.OnClickListener {

	final PersonalProfileActivity activity;
	private final PopupWindow popupWindow;

	SelectHeadClickListener(PersonalProfileActivity activity, PopupWindow popupWindow){
		this.activity=activity;
		this.popupWindow=popupWindow;
	}

	@Override
	public void onClick(View v) {
		popupWindow.dismiss();
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		// It is started through the activity, so the result returns to the activity rather than to
		// the popup; request code 1 is what onActivityResult uses to tell this pick apart.
		activity.startActivityForResult(intent, 1);
	}
}
