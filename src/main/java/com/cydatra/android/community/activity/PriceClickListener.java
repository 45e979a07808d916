package com.cydatra.android.community.activity;

import android.view.View;

import com.cydatra.android.community.R;
import com.cydatra.android.community.util.StringUtils;

/**
 * 价目表: the shop's prices are not among what this screen loads and saves (pastore/get and
 * pastore/update carry none), so the row only says so.
 */
final class PriceClickListener implements View.OnClickListener {

	final ShopRegisterManagerActivity activity;

	PriceClickListener(ShopRegisterManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		StringUtils.showToast(activity, R.string.shop_price_not_here);
	}
}
