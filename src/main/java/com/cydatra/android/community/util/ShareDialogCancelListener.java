/*
 * Cancel button handler for the share sheet. It calls cancel() rather than dismiss(), so any
 * cancel listener set on the dialog also runs.
 */
package com.cydatra.android.community.util;

import android.app.Dialog;
import android.view.View;

class ShareDialogCancelListener implements View.OnClickListener {
	final ShareDialog shareDialog;
	private final Dialog dialog;

	ShareDialogCancelListener(ShareDialog shareDialog, Dialog dialog) {
		this.shareDialog = shareDialog;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		dialog.cancel();
	}
}
