/*
 * Starts the address editor in add mode for ManageAddressActivity and passes on whether the list
 * came from the list entry, so the editor can hand the new address back; the reply arrives under
 * request 100.
 */
package com.cydatra.android.community.activity;

import android.content.Intent;
import android.view.View;

/**
 * The "add" button: opens an empty edit screen (request 100); in order mode the new address comes
 * back as the choice.
 */
class AddAddressClickListener implements View.OnClickListener {

	final ManageAddressActivity activity;

	AddAddressClickListener(ManageAddressActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, EditAddressActivity.class);
		intent.putExtra(EditAddressActivity.EXTRA_OPEN_PAGE_TAG, EditAddressActivity.TAG_ADD);
		intent.putExtra(ManageAddressActivity.fromWeb, activity.openFromList);
		activity.startActivityForResult(intent, 100);
	}
}
