/*
 * Item listener on the shop registration screen that opens ShopRegisterFileActivity with the
 * screen's current shop under the extra "shop"; the screen's onActivityResult must read the edited
 * shop under request code 21.
 */
package com.cydatra.android.community.activity;

import android.content.Intent;

import com.cydatra.android.community.widget.ItemLayout;
import com.cydatra.android.community.widget.ItemLayoutListener;

/**
 * 店铺基本资料: opens the shop's file (name, address, phones) for the screen's shop; the edited
 * values come back as request 21.
 */
final class BasicFileClickListener implements ItemLayoutListener {

	final ShopRegisterManagerActivity activity;

	BasicFileClickListener(ShopRegisterManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(ItemLayout item) {
		Intent intent = new Intent(activity, ShopRegisterFileActivity.class);
		intent.putExtra("shop", activity.shop);
		activity.startActivityForResult(intent, 21);
	}
}
