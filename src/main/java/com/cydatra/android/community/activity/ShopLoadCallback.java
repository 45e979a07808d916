/*
 * Turns the data object of the shop reply into a Shop and hands it to several holders in a fixed
 * order.
 */
package com.cydatra.android.community.activity;

import com.cydatra.android.community.app.BaseActivity;
import com.cydatra.android.community.model.Shop;
import com.cydatra.android.community.session.UserSession;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The shop of the screen's phone (pastore/get). It becomes the screen's shop and the merchant's
 * store session, and fills the form; a refusal shows the server's message.
 */
final class ShopLoadCallback extends GatewayDataListener {

	final ShopRegisterManagerActivity activity;

	ShopLoadCallback(ShopRegisterManagerActivity activity) {
		super(activity);
		this.activity = activity;
	}

	@Override
	void onData(JSONObject data) throws JSONException {
		Shop shop = new Gson().fromJson(data.toString(), Shop.class);
		activity.shop = shop;
		BaseActivity.storeSession = shop;
		// The licence file also becomes the user session's id card file.
		UserSession.getInstance(activity).setIdCardFile(shop.getLicenceFile());
		activity.savedGoodsMode = shop.getGoodsMode();
		// The screen's fields are filled from the shop before populateForm runs.
		ShopRegisterManagerActivity.fillFromShop(activity, shop);
		activity.populateForm();
	}
}
