/*
 * Opens a dialog with a text box prefilled with the screen's current serviceDesc. On confirm it
 * calls the screen's onActivityResult itself, with no other activity started.
 */
package com.cydatra.android.community.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.cydatra.android.community.R;

/**
 * 服务简介: edits the service description in a dialog; confirming hands it to the screen as the
 * result of request 19.
 */
final class ServiceIntroClickListener implements View.OnClickListener {

	final ShopRegisterManagerActivity activity;

	ServiceIntroClickListener(ShopRegisterManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		final EditText input = new EditText(activity);
		input.setText(activity.serviceDesc);
		new AlertDialog.Builder(activity).setView(input)
				.setPositiveButton(R.string.btn_text_confirm, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The text is trimmed before sending. Cancel has no listener, so it only
						// closes the dialog and leaves serviceDesc as it was.
						activity.onActivityResult(19, Activity.RESULT_OK,
								new Intent().putExtra("serviceDesc", input.getText().toString().trim()));
					}
				}).setNegativeButton(R.string.btn_text_cancel, null).show();
	}
}
