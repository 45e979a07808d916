/*
 * Handles the reply to UserRegisterNewActivity's register request; only a code of SUCCESS counts
 * as registered.
 */
package com.cydatra.android.community.activity;

import com.cydatra.android.community.R;
import com.cydatra.android.community.http.ResponseListener;
import com.cydatra.android.community.util.CommonUtils;
import com.cydatra.android.community.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The register call's reply. On success the new account goes on to the shop's file (when the screen
 * registers a merchant) and this screen closes; a refusal shows the server's message.
 */
final class RegisterCallback extends ResponseListener {

	final UserRegisterNewActivity activity;

	RegisterCallback(UserRegisterNewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int taskCode, String responseText) {
		try {
			JSONObject reply = new JSONObject(responseText);
			if ("SUCCESS".equals(reply.optString("code"))) {
				StringUtils.showToast(activity, R.string.register_success);
				// This runs before finish, so openRegisterFile is called on the still-open screen
				// with the phoneNumber it holds.
				activity.openRegisterFile(activity.phoneNumber);
				activity.finish();
			} else {
				CommonUtils.showToastText(activity, reply.optString("message"));
			}
		} catch (JSONException e) {
			// A reply that isn't JSON shows the generic register-failed text instead of a server
			// message.
			StringUtils.showToast(activity, R.string.register_fail);
		}
	}
}
