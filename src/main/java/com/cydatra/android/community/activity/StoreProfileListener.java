/*
 * Decodes the profile's store, comments and price list into StoreDetailActivity's fields, then has
 * the activity draw itself from them in a fixed order.
 */
package com.cydatra.android.community.activity;

import com.cydatra.android.community.model.Comment;
import com.cydatra.android.community.model.NStore;
import com.cydatra.android.community.model.PriceDetail;
import com.cydatra.android.community.model.Store;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The answer of /store/profile: data {store, comments, priceList}. A store fills the detail's
 * header (the ordering one for stores that take orders, goodsMode 1) and sections; a refusal shows
 * the server's message.
 */
final class StoreProfileListener extends GatewayDataListener {

	final StoreDetailActivity activity;

	StoreProfileListener(StoreDetailActivity activity) {
		super(activity);
		this.activity = activity;
	}

	@Override
	void onData(JSONObject data) throws JSONException {
		Gson gson = new Gson();
		activity.store = gson.fromJson(data.getJSONObject("store").toString(), NStore.class);
		activity.storeName = activity.store.getStoreName();
		// The collect flag comes from the activity's top field, not from the server.
		activity.store.setCollect(activity.top);
		// A missing list falls back to an empty JSON array. The null checks below guard a literal
		// null value, which optString returns as the text null and Gson decodes to null.
		List<Comment> comments = gson.fromJson(data.optString("comments", "[]"),
				new TypeToken<List<Comment>>() {}.getType());
		List<PriceDetail> prices = gson.fromJson(data.optString("priceList", "[]"),
				new TypeToken<List<PriceDetail>>() {}.getType());
		activity.comments = comments != null ? comments : new ArrayList<Comment>();
		activity.priceDetails = prices != null ? prices : new ArrayList<PriceDetail>();
		// initShareStrings runs once the store and its name are in place, and before any header is
		// drawn.
		activity.initShareStrings();
		// Only a goodsMode equal to Store.GOODS_MODE_Y gets the ordering header; every other mode
		// gets the no-order header.
		if (activity.store.getGoodsMode() == Store.GOODS_MODE_Y) {
			activity.showStoreHeader();
		} else {
			activity.showNoneOrderHeader();
		}
		activity.showStoreDetails();
	}
}
