/*
 * Volley success callback for the address list request. It clears the loading state, then either
 * shows the server's message for a refusal or replaces the activity's addressInfos with the parsed
 * addresses and tells the adapter to redraw.
 */
package com.cydatra.android.community.activity;

import com.google.gson.Gson;
import com.cydatra.android.community.model.AddressInfo;
import com.cydatra.android.community.util.CommonUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

/**
 * 地址列表请求成功回调: fills the list from data.addresses.
 */
class AddressListResponseListener implements com.android.volley.Response.Listener {

	final ManageAddressActivity activity;

	AddressListResponseListener(ManageAddressActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(Object response) {
		JSONObject json = (JSONObject) response;
		// Hidden before the code check, so a refused request also stops the spinner.
		activity.hideLoading();
		if (!"SUCCESS".equals(json.optString("code"))) {
			CommonUtils.showToastText(activity.getApplicationContext(), json.optString("message"));
			return;
		}
		JSONArray addresses = json.optJSONObject("data").optJSONArray("addresses");
		List<AddressInfo> list = new Gson().fromJson(addresses.toString(), new AddressListTypeToken().getType());
		// Clearing before adding replaces the old list rather than appending to it.
		activity.addressInfos.clear();
		activity.addressInfos.addAll(list);
		activity.adapter.notifyDataSetChanged();
	}
}
