/*
 * Upload callback for the shop's ID picture. Only a JSON reply with code SUCCESS leaves things as
 * they are; anything else is routed to onFailure, which clears the stored file and shows the
 * prompt again.
 */
package com.cydatra.android.community.activity;

import android.view.View;

import com.cydatra.android.community.R;
import com.cydatra.android.community.session.UserSession;
import com.cydatra.android.community.util.StringUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The upload of the shop's ID picture (pastore/licence). A refusal or a failed request forgets the
 * picked file and shows 待补充身份证 again, with a fixed message.
 */
final class IdCardUploadCallback extends RequestCallBack<String> {

	final ShopRegisterManagerActivity activity;

	IdCardUploadCallback(ShopRegisterManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		try {
			if ("SUCCESS".equals(new JSONObject(responseInfo.result).optString("code"))) {
				return;
			}
		} catch (JSONException e) {
			// not an answer of the gateway
		}
		// Reached for a refusal or an unreadable reply; error is null on this path, and onFailure
		// does not read it.
		onFailure(null, responseInfo.result);
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		UserSession.getInstance(activity).setIdCardFile(null);
		activity.idCardTv.setVisibility(View.VISIBLE);
		StringUtils.showToast(activity, R.string.shop_id_card_upload_fail);
	}
}
