/*
 * Click handler that passes the click straight to the activity's submitUsername, whichever view
 * was clicked.
 */
package com.cydatra.android.community.activity;

import android.view.View;

class UpdateUsernameClickListener implements View.OnClickListener {

	final UpdateUsernameActivity activity;

	UpdateUsernameClickListener(UpdateUsernameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.submitUsername();
	}
}
