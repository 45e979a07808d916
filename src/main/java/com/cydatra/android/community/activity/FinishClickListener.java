/*
 * Click handler that closes the address-selection activity by calling finish, whatever view was
 * clicked.
 */
package com.cydatra.android.community.activity;

import android.view.View;

class FinishClickListener implements View.OnClickListener {

	final SelectDetailAddressActivity activity;

	FinishClickListener(SelectDetailAddressActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
