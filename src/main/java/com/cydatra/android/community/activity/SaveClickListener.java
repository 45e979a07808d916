/*
 * Forwards a click on the save button to ShopRegisterManagerActivity.saveShop, with no checks of
 * its own.
 */
package com.cydatra.android.community.activity;

import android.view.View;

final class SaveClickListener implements View.OnClickListener {

	final ShopRegisterManagerActivity activity;

	SaveClickListener(ShopRegisterManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.saveShop();
	}
}
