/*
 * When the keyword-address request fails, hides the loading view and still returns the given
 * address to the caller with RESULT_OK, but with its address text blanked.
 */
package com.cydatra.android.community.activity;

import android.app.Activity;
import android.content.Intent;

import com.cydatra.android.community.model.KeyWordAddress;

class KeywordAddressErrorListener implements com.android.volley.Response.ErrorListener {

	final SelectDetailAddressActivity activity;

	private final KeyWordAddress address;

	KeywordAddressErrorListener(SelectDetailAddressActivity activity, KeyWordAddress address) {
		this.activity = activity;
		this.address = address;
	}

	@Override
	public void onErrorResponse(com.android.volley.VolleyError error) {
		activity.hideLoading();
		// 网络请求错误
		address.address = "";
		Intent intent = new Intent();
		// The caller reads the result under the SELECT_KEYWORD_ADDRESS extra key.
		intent.putExtra("SELECT_KEYWORD_ADDRESS", address);
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();
	}

}
