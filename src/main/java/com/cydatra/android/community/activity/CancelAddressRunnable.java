/*
 * Announces an address edit with a local broadcast, then closes the edit-address screen without
 * setting any result for the caller.
 */
package com.cydatra.android.community.activity;

import android.content.Intent;

class CancelAddressRunnable implements Runnable {
	final EditAddressActivity activity;

	CancelAddressRunnable(EditAddressActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Intent intent = new Intent(EditAddressActivity.EXTRA_EDIT_ADDRESS);
		activity.localBroadcastManager.sendBroadcast(intent);
		activity.finish();
	}
}
