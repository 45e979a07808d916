/*
 * On click, opens MainActivity from the error screen and finishes the error screen, so back does
 * not return to it.
 */
package com.cydatra.android.community.activity;

import android.content.Intent;
import android.view.View;

class GoHomeClickListener implements View.OnClickListener {
	final ErrorActivity activity;

	GoHomeClickListener(ErrorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(activity, MainActivity.class);
		activity.startActivity(intent);
		activity.finish();
	}
}
