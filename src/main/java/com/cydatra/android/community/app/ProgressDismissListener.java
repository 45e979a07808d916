/*
 * Attached to the progress dialog so that any dismissal, by back, by cancel or from code, also
 * hides the screen's loading overlay when one exists.
 */
package com.cydatra.android.community.app;

import android.content.DialogInterface;
import android.view.View;

class ProgressDismissListener implements DialogInterface.OnDismissListener {
	final BaseActivity activity;

	ProgressDismissListener(final BaseActivity activity) {
		this.activity = activity;
	}

	public void onDismiss(DialogInterface dialog) {
		if (activity.loadingView != null) {
			activity.loadingView.setVisibility(View.INVISIBLE);
		}
	}
}
