/*
 * Splits the screen's comma list of radii, shows each doubled as a label, and feeds the picked
 * radius straight to the screen's onActivityResult.
 */
package com.cydatra.android.community.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.cydatra.android.community.R;

/**
 * 服务范围: picks one of the offered radii, listed as the screen shows them (twice the radius, in
 * metres); the choice goes to the screen as the result of request 20.
 */
final class ServiceCommunityClickListener implements View.OnClickListener {

	final ShopRegisterManagerActivity activity;

	ServiceCommunityClickListener(ShopRegisterManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		final String[] radii = activity.radiusOptionsText.split(",");
		String[] labels = new String[radii.length];
		for (int i = 0; i < radii.length; i++) {
			// Every entry must be a whole number after trimming, or parseLong throws here. For
			// 500,1000 the labels are 1000 and 2000, each followed by the metre text.
			labels[i] = Long.parseLong(radii[i].trim()) * 2 + activity.getString(R.string.tv_text_meter);
		}
		new AlertDialog.Builder(activity).setItems(labels, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Sends the undoubled radius: picking the 2000 label sends 1000.
				activity.onActivityResult(20, Activity.RESULT_OK,
						new Intent().putExtra("serviceRadius", Long.parseLong(radii[which].trim())));
			}
		}).show();
	}
}
