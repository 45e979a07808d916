/*
 * Processes the reply to ShopRegisterManagerActivity's shop save. Only a code of SUCCESS changes
 * any state, and exitRequested decides whether the screen stays open afterwards.
 */
package com.cydatra.android.community.activity;

import com.cydatra.android.community.app.BaseActivity;
import com.cydatra.android.community.http.ResponseListener;
import com.cydatra.android.community.model.Shop;
import com.cydatra.android.community.util.CommonUtils;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The save's reply (pastore/update). On success the saved values become the ones later changes are
 * compared with, the shop the server returns becomes the store session, and a save asked for on
 * leaving closes the screen; a refusal shows the server's message.
 */
final class ResponseHandler extends ResponseListener {

	final ShopRegisterManagerActivity activity;

	ResponseHandler(ShopRegisterManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int taskCode, String responseText) {
		try {
			JSONObject reply = new JSONObject(responseText);
			if (!"SUCCESS".equals(reply.optString("code"))) {
				CommonUtils.showToastText(activity, reply.optString("message"));
				return;
			}
			// This is done first, so even a reply without data stops the screen from counting the
			// saved values as changes.
			activity.saveOriginals();
			JSONObject data = reply.optJSONObject("data");
			// A reply without data keeps the previous store session.
			if (data != null) {
				BaseActivity.storeSession = new Gson().fromJson(data.toString(), Shop.class);
			}
			if (activity.exitRequested) {
				activity.finish();
			}
		} catch (JSONException e) {
			// A reply that isn't JSON shows the parser's message, and nothing is marked as saved.
			CommonUtils.showToastText(activity, e.getMessage());
		}
	}
}
