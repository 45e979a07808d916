/*
 * Asks the system for any image through ACTION_GET_CONTENT; the chosen picture comes back to
 * ShopRegisterManagerActivity under request code 1.
 */
package com.cydatra.android.community.activity;

import android.content.Intent;
import android.view.View;

/**
 * 身份证明: lets the merchant pick the ID document's picture (request 1).
 */
final class IdCardClickListener implements View.OnClickListener {

	final ShopRegisterManagerActivity activity;

	IdCardClickListener(ShopRegisterManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		activity.startActivityForResult(intent, 1);
	}
}
