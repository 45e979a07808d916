/*
 * Resets the session's cart count to zero and then saves the session. The context given at
 * construction is used for both the session lookup and the save.
 */
package com.cydatra.android.community.service;

import android.content.Context;

import com.cydatra.android.community.session.UserSession;

/**
 * The user's cart once its order is placed: the cart count the session keeps
 * (TAG_SHOPCART_COUNT) goes back to 0.
 */
public class OrderService {

	private final Context context;

	public OrderService(Context context) {
		this.context = context;
	}

	public void clearCart() {
		UserSession session = UserSession.getInstance(context);
		session.setShopCartCount(0);
		session.save(context);
	}
}
