/*
 * Asks the gateway for the store profile of the shop being managed. GatewayDataListener unpacks
 * the reply into its data object, and onData decodes the price list with Gson. It then opens
 * PriceListActivity with the list, the store code and the decoded store.
 */
package com.cydatra.android.community.activity;

import android.content.Intent;
import android.view.View;

import com.cydatra.android.community.http.HttpRequest;
import com.cydatra.android.community.http.HttpTask;
import com.cydatra.android.community.model.NStore;
import com.cydatra.android.community.model.PriceDetail;
import com.cydatra.android.community.util.StringUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/**
 * 价目表: opens the shop's price list, as the store profile (/store/profile) of the shop's store
 * code gives it, the way the store detail does; an empty list opens nothing and a refusal shows
 * the server's message.
 */
final class PriceClickListener extends GatewayDataListener implements View.OnClickListener {

	final ShopRegisterManagerActivity activity;

	PriceClickListener(ShopRegisterManagerActivity activity) {
		super(activity);
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		HashMap<String, Object> fields = new HashMap<String, Object>();
		fields.put("storeCode", activity.shop.getStoreCode());
		// This listener is also the response listener, so the reply comes back to its onData.
		new HttpTask(activity, 0, 0, 0, this).execute(new HttpRequest(
				"http://data.community.example/gateway/store/profile", fields));
	}

	@Override
	void onData(JSONObject data) throws JSONException {
		Gson gson = new Gson();
		// A missing priceList falls back to the JSON text of an empty array, so Gson yields an
		// empty list and nothing opens rather than failing.
		List<PriceDetail> prices = gson.fromJson(data.optString("priceList", "[]"),
				new TypeToken<List<PriceDetail>>() {}.getType());
		if (!StringUtils.isEmpty(prices)) {
			Intent intent = new Intent(activity, PriceListActivity.class);
			intent.putExtra("priceList", (Serializable) prices);
			intent.putExtra("STORE_CODE", activity.shop.getStoreCode());
			// getJSONObject throws when the reply has no store object; onData declares the
			// JSONException and leaves it to its caller.
			intent.putExtra("STORE", gson.fromJson(data.getJSONObject("store").toString(), NStore.class));
			activity.startActivity(intent);
		}
	}
}
