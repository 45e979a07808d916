/*
 * Posts the device id together with a device token to the server, with the outcome delivered to
 * DeviceTokenCallback.
 */
package com.cydatra.android.community.background;

import android.content.Context;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.cydatra.android.community.util.CommonUtils;
import com.cydatra.android.community.util.Logger;

public class DeviceTokenTask implements Task {

	private Context context = null;

	/**
	 * Starts as null and is assigned only through setToken; it must be set before the task runs,
	 * because execute reads it once while building the parameters.
	 */
	private String token;

	public DeviceTokenTask(Context context) {
		this.context = context;
	}

	@Override
	public void execute() {
		try {

			RequestParams params = new RequestParams();
			String deviceId = CommonUtils.getDeviceUuid(context);
			params.addQueryStringParameter("deviceId", deviceId);
			params.addQueryStringParameter("version", "1.0.0");
			params.addQueryStringParameter("deviceToken", token);
			HttpUtils httpUtils = new HttpUtils();
			httpUtils.configCurrentHttpCacheExpiry(1000 * 10);
			// Uses the same 10 s cache expiry and 3 retries as device registration.
			httpUtils.configRequestRetryCount(3);
			httpUtils.send(HttpMethod.POST, "http://if.service.example/submitDeviceToken", params, new DeviceTokenCallback(this));
		} catch (Exception e) {
			Logger.warn(e.getMessage(), e);
		}
	}

	public void setToken(String token) {
		this.token = token;
	}

}
