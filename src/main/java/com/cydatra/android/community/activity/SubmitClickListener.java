/*
 * On click, starts the edit-address screen's saveAddress; the listener only forwards the click.
 */
package com.cydatra.android.community.activity;

import android.view.View;

class SubmitClickListener implements
View.OnClickListener {
	final EditAddressActivity activity;

	SubmitClickListener(EditAddressActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.saveAddress();
	}
}
