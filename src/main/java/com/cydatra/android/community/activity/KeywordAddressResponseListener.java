package com.cydatra.android.community.activity;

import android.app.Activity;
import android.content.Intent;

import com.cydatra.android.community.model.KeyWordAddress;

import org.json.JSONObject;

class KeywordAddressResponseListener implements com.android.volley.Response.Listener {

	final SelectDetailAddressActivity activity;

	private final KeyWordAddress address;

	KeywordAddressResponseListener(SelectDetailAddressActivity activity, KeyWordAddress address) {
		this.activity = activity;
		this.address = address;
	}

	@Override
	public void onResponse(Object response) {
		handleAddressResponse((JSONObject) response);
	}

	/**
	 * 处理地址请求成功后的回调
	 * 
	 * @param response
	 *            返回的地址结果
	 * 
	 */
	public void handleAddressResponse(JSONObject response) {
		activity.hideLoading();
		// A non-SUCCESS code only hides loading, and the activity stays open with no result. On
		// SUCCESS, data must be present.
		if ("SUCCESS".equals(response.optString("code"))) {
			JSONObject data = response.optJSONObject("data");
			String addressStr = data.optString("addressStr");
			address.address = addressStr;

			Intent intent = new Intent();
			intent.putExtra("SELECT_KEYWORD_ADDRESS", address);
			activity.setResult(Activity.RESULT_OK, intent);
			activity.finish();
		}
	}

}
