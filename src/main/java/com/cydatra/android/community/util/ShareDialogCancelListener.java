package com.cydatra.android.community.util;

import android.app.Dialog;
import android.view.View;

class ShareDialogCancelListener implements View.OnClickListener {
	final ShareDialog shareDialog;
	private final Dialog dialog;

	ShareDialogCancelListener(ShareDialog paramShareDialog, Dialog paramDialog) {
		shareDialog = paramShareDialog;
		dialog = paramDialog;
	}

	@Override
	public void onClick(View paramView) {
		dialog.cancel();
	}
}
