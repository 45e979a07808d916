/*
 * Closes the edit-address screen after announcing the edit with a local broadcast. When the screen
 * was opened from address management (fromManage), it first returns the entered address, contact
 * name, phone, saved id, city and coordinates to the caller as a result.
 */
package com.cydatra.android.community.activity;

import android.content.Intent;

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
			Intent result = new Intent();
			// The address joins city, selected place and trimmed house number with no separator,
			// e.g. city "A", place "B" and house " 3 " give "AB3".
			result.putExtra(
					ManageAddressActivity.addressKey,
					""
							+ activity.tvCity.getText()
							+ activity.tvSelectAddress.getText()
							+ activity.etHouseNumber.getEditableText()
									.toString().trim());
			result.putExtra(ManageAddressActivity.nameKey,
					activity.etUser.getEditableText().toString().trim());
			result.putExtra(ManageAddressActivity.phoneKey,
					activity.etPhone.getEditableText().toString().trim());
			// savedAddressId holds the id taken from the response's "data" field and is sent as a
			// string.
			result.putExtra(ManageAddressActivity.addressIdKey, ""
					+ activity.savedAddressId);
			result.putExtra(ManageAddressActivity.cityKey, activity.tvCity.getText());
			result.putExtra(ManageAddressActivity.latKey, activity.latitude);
			result.putExtra(ManageAddressActivity.lngKey, activity.longitude);
			// Result code 500 is a custom code, not RESULT_OK (-1), so the caller must check for
			// 500 to read these extras.
			activity.setResult(500,
					result);
			activity.finish();
		}else{
			Intent broadcast = new Intent(EditAddressActivity.EXTRA_EDIT_ADDRESS);
			activity.localBroadcastManager.sendBroadcast(broadcast);
			activity.finish();
		}
	}
}
