/*
 * Flattens every date's open times into one single-choice list. Each entry is a record of date,
 * time, date label and period. The entry matching arrivalDate and arrivalTime is preselected, and
 * a tap passes its record to the listener and closes the dialog. Only one dialog is kept.
 */
package com.cydatra.android.community.widget.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Picks a delivery date and time: one choice a date and a time still open on it, the current pick
 * checked. The time's label is its period of day before it ("上午 09:00-11:00"), the date's label
 * the date.
 */
public class DeliveryTimePicker {

	public interface OnDeliveryTimeSelectedListener {
		void onTimeSelected(String selDate, String selTime, String dateLabel, String timeLabel);
	}

	private Dialog dialog;

	private final String arrivalDate;

	private final String arrivalTime;

	public DeliveryTimePicker(Dialog dialog, String arrivalDate, String arrivalTime, String dateLabel,
			String timeLabel) {
		this.dialog = dialog;
		this.arrivalDate = arrivalDate;
		this.arrivalTime = arrivalTime;
	}

	public void show(String[] dates, String[] times, Map<String, String[]> timesByDate,
			Map<String, String[]> periodsByDate, Activity activity,
			final OnDeliveryTimeSelectedListener listener) {
		final List<String[]> choices = new ArrayList<String[]>();
		List<String> labels = new ArrayList<String>();
		// Stays -1, so no item is checked, when the current pick is not among the open times.
		int checked = -1;
		for (String date : dates) {
			String[] open = timesByDate.get(date);
			String[] periods = periodsByDate.get(date);
			// A date missing from timesByDate adds nothing. periodsByDate needs at least as many
			// periods as that date has open times.
			for (int i = 0; open != null && i < open.length; i++) {
				if (date.equals(arrivalDate) && open[i].equals(arrivalTime)) {
					// The size is taken before the add, so it equals the index the new entry gets.
					checked = choices.size();
				}
				// For date d with times t0 and t1 and periods p0 and p1, this adds {d, t0, "d ",
				// p0} and then {d, t1, "d ", p1}.
				choices.add(new String[] {date, open[i], date + " ", periods[i]});
				labels.add(date + " " + periods[i]);
			}
		}
		// A dialog still showing from an earlier call is closed, so the two never stack.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		dialog = new AlertDialog.Builder(activity).setTitle("送达时间")
				.setSingleChoiceItems(labels.toArray(new String[0]), checked,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface d, int which) {
								String[] c = choices.get(which);
								listener.onTimeSelected(c[0], c[1], c[2], c[3]);
								d.dismiss();
							}
						}).create();
		dialog.show();
	}
}
