/*
 * Builds and shows an AlertDialog from string resources and returns it so the caller can dismiss
 * it later.
 */
package com.cydatra.android.community.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * A question with a confirm and a cancel button. Both buttons go to the one listener, which tells
 * them apart by DialogInterface.BUTTON_POSITIVE / BUTTON_NEGATIVE.
 */
public class ConfirmDialog {

	public AlertDialog show(Activity activity, int titleRes, int messageRes, int confirmRes,
			int cancelRes, DialogInterface.OnClickListener listener) {
		// Both buttons share one listener, whose which argument tells them apart; AlertDialog
		// closes itself after either button.
		AlertDialog dialog = new AlertDialog.Builder(activity).setTitle(titleRes)
				.setMessage(messageRes).setPositiveButton(confirmRes, listener)
				.setNegativeButton(cancelRes, listener).create();
		dialog.show();
		return dialog;
	}
}
