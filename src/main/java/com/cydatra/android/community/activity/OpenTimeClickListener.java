/*
 * Chains two 24-hour time pickers, the first starting at 08:00 and the second at 20:00. Only after
 * both are set does it feed the times to the screen's own onActivityResult as request 18, without
 * starting any activity.
 */
package com.cydatra.android.community.activity;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TimePicker;

/**
 * 营业时间: picks the opening and then the closing time; the pair ("HH:mm") goes to the screen as
 * the result of request 18.
 */
final class OpenTimeClickListener implements View.OnClickListener {

	final ShopRegisterManagerActivity activity;

	OpenTimeClickListener(ShopRegisterManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		new TimePickerDialog(activity, new TimePickerDialog.OnTimeSetListener() {
			@Override
			public void onTimeSet(TimePicker view, int hour, int minute) {
				// The times are zero-padded, so hour 8 and minute 5 become 08:05; dismissing
				// either dialog sends nothing.
				final String openTime = String.format("%02d:%02d", hour, minute);
				new TimePickerDialog(activity, new TimePickerDialog.OnTimeSetListener() {
					@Override
					public void onTimeSet(TimePicker view, int hour, int minute) {
						activity.onActivityResult(18, Activity.RESULT_OK, new Intent()
								.putExtra("openTime", openTime)
								.putExtra("closeTime", String.format("%02d:%02d", hour, minute)));
					}
				}, 20, 0, true).show();
			}
		}, 8, 0, true).show();
	}
}
