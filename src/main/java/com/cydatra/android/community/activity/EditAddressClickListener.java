/*
 * Click handler shared by list rows and a dialog option. It opens EditAddressActivity in edit mode
 * with the given address, under the same request 100 as adding.
 */
package com.cydatra.android.community.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.cydatra.android.community.model.AddressInfo;

/**
 * Opens an address for editing (request 100). In order mode the edit screen returns the saved
 * address, which the list hands on to its caller.
 */
class EditAddressClickListener implements View.OnClickListener {

	final ManageAddressActivity activity;
	private final AddressInfo data;
	private final Dialog dialog;

	EditAddressClickListener(ManageAddressActivity activity, AddressInfo data, Dialog dialog) {
		this.activity = activity;
		this.data = data;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// The dialog is optional: list rows pass null, and when one is given it is closed before
		// the editor opens, so it does not stay behind the editor.
		if (dialog != null) {
			dialog.dismiss();
		}
		Intent intent = new Intent(activity, EditAddressActivity.class);
		intent.putExtra(ManageAddressActivity.addressTag, data);
		intent.putExtra(EditAddressActivity.EXTRA_OPEN_PAGE_TAG, EditAddressActivity.TAG_EDIT);
		if (activity.openFromList) {
			intent.putExtra(ManageAddressActivity.openTag, ManageAddressActivity.openTag);
			intent.putExtra(ManageAddressActivity.fromWeb, true);
		}
		activity.startActivityForResult(intent, 100);
	}
}
