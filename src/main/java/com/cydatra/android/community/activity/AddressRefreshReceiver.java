/*
 * Broadcast receiver tied to a ManageAddressActivity that reloads its address list whenever it
 * receives any intent; which broadcasts arrive depends on how the activity registers it.
 */
package com.cydatra.android.community.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Reloads the address list after an address was saved or deleted (local EDIT_ADDRESS broadcast).
 */
class AddressRefreshReceiver extends BroadcastReceiver {

	final ManageAddressActivity activity;

	AddressRefreshReceiver(ManageAddressActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.loadAddresses();
	}
}
