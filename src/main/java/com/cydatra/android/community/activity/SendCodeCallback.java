/*
 * Handles the SMS code reply for UserRegisterNewActivity. A SUCCESS reply does nothing here and
 * lets the countdown run on.
 */
package com.cydatra.android.community.activity;

import com.cydatra.android.community.http.ResponseListener;
import com.cydatra.android.community.util.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The SMS code request's reply. A refusal shows the server's message, and a refusal or a failed
 * request stops the countdown so that the code can be asked for again.
 */
final class SendCodeCallback extends ResponseListener {

	final UserRegisterNewActivity activity;

	SendCodeCallback(UserRegisterNewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int taskCode, String responseText) {
		try {
			JSONObject reply = new JSONObject(responseText);
			if (!"SUCCESS".equals(reply.optString("code"))) {
				CommonUtils.showToastText(activity, reply.optString("message"));
				stopCountdown();
			}
		} catch (JSONException e) {
			stopCountdown();
		}
	}

	@Override
	public void onFail(int taskCode, String errorMsg, Exception e) {
		stopCountdown();
	}

	/**
	 * Cancels the screen's timer and resets the code button, the same two steps on every failure
	 * path, so the user needn't wait out the countdown to ask again.
	 */
	private void stopCountdown() {
		activity.validCodeTimer.cancel();
		activity.resetValidButton();
	}
}
