package com.cydatra.android.community.util;

import android.app.Activity;
import android.content.Intent;

import com.cydatra.android.community.activity.OrderAddressActivity;
import com.cydatra.android.community.activity.OrderDetailActivity;
import com.cydatra.android.community.activity.OrderRemarksActivity;
import com.cydatra.android.community.activity.WebActivity;

/**
 * The screens the order confirmation opens, with their extras.
 */
public class IntentUtil {

	/** Answers EXTRA_KEY_ADDRESS, the picked UserAddress. */
	public static Intent buildOrderSelAddressIntent(Activity activity, String addressId) {
		return new Intent(activity, OrderAddressActivity.class).putExtra("addressId", addressId);
	}

	/** Answers ORDER_REMARKS. */
	public static Intent buildOrderRemarksIntent(Activity activity, String remarks) {
		return new Intent(activity, OrderRemarksActivity.class).putExtra("ORDER_REMARKS", remarks);
	}

	/** The user's coupon package page, for the store and price. */
	public static Intent buildCouponIntent(Activity activity, int type, String storeCode, String totalPrice) {
		return new Intent(activity, WebActivity.class)
				.putExtra("extraUrl", "http://m.service.example/mobile/html/ticket-package.html?type=" + type
						+ "&storeCode=" + storeCode + "&totalPrice=" + totalPrice)
				.putExtra("extraTitle", "券包");
	}

	public static Intent buildOrderDetailIntent(Activity activity, String orderCode) {
		return new Intent(activity, OrderDetailActivity.class).putExtra("orderCode", orderCode);
	}
}
