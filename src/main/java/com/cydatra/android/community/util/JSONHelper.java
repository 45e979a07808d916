/*
 * Parses gateway reply text and calls exactly one method of the callback. onSuccess gets the data
 * mapped by Gson when the code is SUCCESS. Otherwise onFail runs, with a null code when the text
 * is not a JSON object.
 */
package com.cydatra.android.community.util;

import com.cydatra.android.community.model.DeliveryTimes;
import com.cydatra.android.community.model.OrderSubmitResponse;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads a gateway answer {code, message, data}: data as the given type when the code is SUCCESS,
 * else the code and message; text that is no such answer fails with a null code.
 */
public class JSONHelper {

	/**
	 * Class tokens for the two reply types, passed as parseObject's type argument.
	 */
	public static final Class<DeliveryTimes> PDeliveryTimes = DeliveryTimes.class;

	public static final Class<OrderSubmitResponse> POrderSubmitResponse = OrderSubmitResponse.class;

	public static <T> void parseObject(String text, Class<T> type, JsonParseCallback<T> callback) {
		JSONObject reply;
		try {
			reply = new JSONObject(text);
		} catch (JSONException e) {
			// The JSON exception's message becomes the failure message, and the code stays null.
			callback.onFail(null, e.getMessage());
			return;
		}
		// optString gives "" for a missing code, so such a reply goes to onFail.
		if ("SUCCESS".equals(reply.optString("code"))) {
			JSONObject data = reply.optJSONObject("data");
			// A missing or non-object data field maps from "{}", so onSuccess gets an object with
			// default fields rather than null. A Gson exception here is thrown to the caller, not
			// passed to onFail.
			callback.onSuccess(new Gson().fromJson(data == null ? "{}" : data.toString(), type));
		} else {
			// When the code or message is absent, optString hands it to onFail as "".
			callback.onFail(reply.optString("code"), reply.optString("message"));
		}
	}
}
