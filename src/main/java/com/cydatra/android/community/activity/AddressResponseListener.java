package com.cydatra.android.community.activity;

import org.json.JSONObject;

import com.cydatra.android.community.util.CommonUtils;

/**
 * Handles the save response. successCallback runs only when "code" equals "SUCCESS".
 */
class AddressResponseListener implements
		com.android.volley.Response.Listener {
	final EditAddressActivity activity;
	private final Runnable successCallback;

	AddressResponseListener(EditAddressActivity activity,
			Runnable runnable) {
		this.activity = activity;
		successCallback = runnable;
	}

	public void handleResponse(JSONObject jsobj) {
		activity.hideLoading();
		String status = jsobj.optString("code");
		// savedAddressId is set before the status check, so a failed response overwrites it too. optInt
		// gives 0 when "data" is missing or not a number.
		activity.savedAddressId = jsobj.optInt("data");// 地址id
		if (!"SUCCESS".equals(status)) {
			CommonUtils.showToastText(activity.getApplicationContext(), jsobj.optString("message"));
		} else {
			successCallback.run();
		}
	}

	@Override
	public void onResponse(Object response) {
		handleResponse((JSONObject) response);
	}
}
