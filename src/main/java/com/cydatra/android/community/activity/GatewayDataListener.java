/*
 * Base ResponseListener for gateway calls: subclasses implement only onData, while this class does
 * the parsing and error display, so onData always receives a non-null data object.
 */
package com.cydatra.android.community.activity;

import android.content.Context;

import com.cydatra.android.community.http.ResponseListener;
import com.cydatra.android.community.util.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A gateway reply {code, message, data} whose data the listener reads: the data is handed on when
 * the code is SUCCESS and the data is there; otherwise the server's message shows, and a reply or
 * data that can't be read shows the reading error.
 */
abstract class GatewayDataListener extends ResponseListener {

	private final Context context;

	GatewayDataListener(Context context) {
		this.context = context;
	}

	@Override
	public void onSuccess(int taskCode, String responseText) {
		try {
			JSONObject reply = new JSONObject(responseText);
			JSONObject data = reply.optJSONObject("data");
			// A SUCCESS reply without a data object is shown as a failure, with whatever message
			// it carries.
			if (!"SUCCESS".equals(reply.optString("code")) || data == null) {
				CommonUtils.showToastText(context, reply.optString("message"));
				return;
			}
			onData(data);
		} catch (JSONException e) {
			CommonUtils.showToastText(context, e.getMessage());
		}
	}

	abstract void onData(JSONObject data) throws JSONException;
}
