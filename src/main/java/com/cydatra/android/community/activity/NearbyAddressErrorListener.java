/*
 * Error callback for the nearby-community request that only dismisses the progress dialog; the
 * user is shown no error text.
 */
package com.cydatra.android.community.activity;

import com.cydatra.android.community.util.LoadingDialogs;

/**
 * 处理附近小区请求的网络错误
 */
class NearbyAddressErrorListener implements com.android.volley.Response.ErrorListener {

	final SelectDetailAddressActivity activity;

	NearbyAddressErrorListener(SelectDetailAddressActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(com.android.volley.VolleyError error) {
		// Dismissed through the static LoadingDialogs helper, not through the stored activity.
		LoadingDialogs.dismissProcessDialog();
	}

}
