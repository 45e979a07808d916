/*
 * Finishes its screen on click; setBackButton puts it on the navigation bar's left button.
 */
package com.cydatra.android.community.app;

import android.view.View;

public class BackClickListener implements View.OnClickListener {
	final BaseActivity activity;

	public BackClickListener(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}
}
