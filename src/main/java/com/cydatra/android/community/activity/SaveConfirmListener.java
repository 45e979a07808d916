/*
 * One listener serves both buttons of the leave dialog, telling them apart by which.
 */
package com.cydatra.android.community.activity;

import android.content.DialogInterface;

/**
 * The question on leaving with unsaved changes: confirm saves them (and leaves once saved), cancel
 * leaves without saving.
 */
final class SaveConfirmListener implements DialogInterface.OnClickListener {

	final ShopRegisterManagerActivity activity;

	SaveConfirmListener(ShopRegisterManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// Any button other than the positive one, a neutral one included, finishes without saving.
		if (which == DialogInterface.BUTTON_POSITIVE) {
			activity.saveShop();
		} else {
			activity.finish();
		}
	}
}
