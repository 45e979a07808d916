/*
 * Builds the dialog's view in code: a padded vertical LinearLayout with the message first and each
 * button below it, in call order.
 */
package com.cydatra.android.community.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A tip dialog: title, message and one button.
 */
public class MyAlertDialog extends Dialog {

	private final LinearLayout layout;

	private final TextView messageTv;

	public MyAlertDialog(Context context) {
		super(context);
		layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		// These are raw pixels, not dp, so the margin looks smaller on dense screens.
		layout.setPadding(32, 32, 32, 32);
		messageTv = new TextView(context);
		layout.addView(messageTv);
		setContentView(layout);
	}

	public void setMessage(String message) {
		messageTv.setText(message);
	}

	/**
	 * Each call appends another button. Nothing here dismisses the dialog, so the listener must
	 * close it.
	 */
	public void setPositiveButton(int textRes, View.OnClickListener listener) {
		Button button = new Button(getContext());
		button.setText(textRes);
		button.setOnClickListener(listener);
		layout.addView(button);
	}
}
