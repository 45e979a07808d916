/*
 * Builds explicit intents for the address, remarks, coupon and order detail screens. Each input
 * travels under a fixed string key, which the target screen must read by the same name.
 */
package com.cydatra.android.community.util;

import android.app.Activity;
import android.content.Intent;

import com.cydatra.android.community.activity.OrderAddressActivity;
import com.cydatra.android.community.activity.OrderCouponActivity;
import com.cydatra.android.community.activity.OrderDetailActivity;
import com.cydatra.android.community.activity.OrderRemarksActivity;

/**
 * The screens the order confirmation opens, with their extras.
 */
public class IntentUtil {

	/** Answers EXTRA_KEY_ADDRESS, the picked UserAddress. */
	public static Intent buildOrderSelAddressIntent(Activity activity, String addressId) {
		// The address id goes in as "addressId"; putExtra returns the intent, so the chain yields
		// the finished intent.
		return new Intent(activity, OrderAddressActivity.class).putExtra("addressId", addressId);
	}

	/** Answers ORDER_REMARKS. */
	public static Intent buildOrderRemarksIntent(Activity activity, String remarks) {
		// The current remarks go in under "ORDER_REMARKS", the same key the answer uses.
		return new Intent(activity, OrderRemarksActivity.class).putExtra("ORDER_REMARKS", remarks);
	}

	/** The user's coupons for the store and price; answers COUPON_CODE (empty for none), COUPON_VALUE, COUPON_TITLE. */
	public static Intent buildCouponIntent(Activity activity, int type, String storeCode, String totalPrice) {
		// type is an int and totalPrice a String. The coupon screen must read them with
		// getIntExtra and getStringExtra respectively, or it gets the default value instead.
		return new Intent(activity, OrderCouponActivity.class).putExtra("type", type)
				.putExtra("storeCode", storeCode).putExtra("totalPrice", totalPrice);
	}

	public static Intent buildOrderDetailIntent(Activity activity, String orderCode) {
		// The order code travels as "orderCode".
		return new Intent(activity, OrderDetailActivity.class).putExtra("orderCode", orderCode);
	}
}
