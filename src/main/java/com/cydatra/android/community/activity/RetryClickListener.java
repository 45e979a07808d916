/*
 * On click, hands control back to the error screen's gotoNextPage; the listener holds no state of
 * its own.
 */
package com.cydatra.android.community.activity;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
	final ErrorActivity activity;

	RetryClickListener(ErrorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.gotoNextPage();
	}
}
