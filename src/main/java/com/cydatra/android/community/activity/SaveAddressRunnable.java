package com.cydatra.android.community.activity;

import android.content.Intent;

/**
 * Runs after the server accepts the address. With fromManage set it returns the entered fields to
 * the caller; otherwise it only closes the screen.
 */
class SaveAddressRunnable implements Runnable {
	final EditAddressActivity activity;

	SaveAddressRunnable(EditAddressActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Intent intent = new Intent(EditAddressActivity.EXTRA_EDIT_ADDRESS);
		activity.localBroadcastManager.sendBroadcast(intent);
		if (activity.fromManage) {
			Intent intent1 = new Intent();
			// City, selected address and trimmed house number are joined with no separator, so "A"
			// + "B" + "12" gives "AB12".
			intent1.putExtra(
					ManageAddressActivity.addressKey,
					""
							+ activity.tvCity.getText()
							+ activity.tvSelectAddress.getText()
							+ activity.etHouseNumber.getEditableText()
									.toString().trim());
			intent1.putExtra(ManageAddressActivity.nameKey,
					activity.etUser.getEditableText().toString().trim());
			intent1.putExtra(ManageAddressActivity.phoneKey,
					activity.etPhone.getEditableText().toString().trim());
			// pageMode holds the id taken from the response's "data" field and is sent as a
			// string.
			intent1.putExtra(ManageAddressActivity.addressIdKey, ""
					+ activity.pageMode);
			intent1.putExtra(ManageAddressActivity.cityKey, activity.tvCity.getText());
			intent1.putExtra(ManageAddressActivity.latKey, activity.latitude);
			intent1.putExtra(ManageAddressActivity.lngKey, activity.longitude);
			// The caller receives result code 500 in onActivityResult.
			activity.setResult(500,
					intent1);
			activity.finish();
		}else{
			Intent intent1 = new Intent(EditAddressActivity.EXTRA_EDIT_ADDRESS);
			activity.localBroadcastManager.sendBroadcast(intent1);
			activity.finish();
		}
	}
}
