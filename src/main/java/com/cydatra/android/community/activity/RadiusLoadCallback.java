/*
 * Reads the radius options from the server's reply. When there are any, it stores the comma list
 * on the screen and has the screen apply it.
 */
package com.cydatra.android.community.activity;

import com.cydatra.android.community.http.ResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The service radii the server offers (store/radii, data.radii such as "500,1000,1500"). They
 * replace the screen's default options; any other reply keeps the defaults.
 */
final class RadiusLoadCallback extends ResponseListener {

	final ShopRegisterManagerActivity activity;

	RadiusLoadCallback(ShopRegisterManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int taskCode, String responseText) {
		try {
			JSONObject data = new JSONObject(responseText).optJSONObject("data");
			// A reply without a data object, or with an empty radii, yields an empty string and
			// leaves the defaults untouched; radiusOptionsText is what
			// ServiceCommunityClickListener later splits.
			String radii = data == null ? "" : data.optString("radii");
			if (radii.length() > 0) {
				activity.radiusOptionsText = radii;
				ShopRegisterManagerActivity.applyRadiusOptions(activity, radii);
			}
		} catch (JSONException e) {
			// the defaults stay
		}
	}
}
