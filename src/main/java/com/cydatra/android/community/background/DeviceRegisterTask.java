/*
 * Reports the device to the server by posting the device id, model, OS and app versions, community
 * code and session user code as query parameters, with the result going to DeviceRegisterCallback
 * rather than back to execute. A blank or placeholder user code is normalised to empty both in the
 * request and in the saved session.
 */
package com.cydatra.android.community.background;

import android.content.Context;
import android.os.Build;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.cydatra.android.community.app.GlobalApplication;
import com.cydatra.android.community.session.UserSession;
import com.cydatra.android.community.util.CommonUtils;
import com.cydatra.android.community.util.Logger;

public class DeviceRegisterTask implements Task {

	private Context context = null;

	public DeviceRegisterTask(Context context) {
		this.context = context;
	}

	private static UserSession getUserSession() {
		return UserSession.getInstance(GlobalApplication.getInstance().getApplicationContext());
	}

	@Override
	public void execute() {
		try {

			RequestParams params = new RequestParams();
			String deviceId = CommonUtils.getDeviceUuid(context);
			params.addQueryStringParameter("deviceId", deviceId);
			params.addQueryStringParameter("version", "1.0.0");
			params.addQueryStringParameter("deviceType", Build.MODEL);
			params.addQueryStringParameter("appVersion", CommonUtils.getVersionName(context));
			params.addQueryStringParameter("systemVersion", Build.VERSION.RELEASE);
			params.addQueryStringParameter("terminalType", "Android");
			params.addQueryStringParameter("communityCode", getUserSession().getCommunityCode());
			params.addQueryStringParameter("channelCode", "360");
			String token = getUserSession().getUserCode();
			// A blank user code or the literal "NewUser" is sent as an empty userToken, and the
			// session is reset to empty and saved so later reads see the same value.
			if (CommonUtils.isBlankString(token)
					|| "NewUser".equals(token)) {
				params.addQueryStringParameter("userToken", "");
				getUserSession().setUserCode("");
				getUserSession().save(GlobalApplication.getInstance());
			} else {
				params.addQueryStringParameter("userToken", getUserSession().getUserCode());
			}
			HttpUtils httpUtils = new HttpUtils();
			// Responses are cached for 10 s (1000 * 10 ms), and a failed request is retried up to
			// 3 times.
			httpUtils.configCurrentHttpCacheExpiry(1000 * 10);
			httpUtils.configRequestRetryCount(3);
			httpUtils.send(HttpMethod.POST, "http://if.service.example/submitDevice?_STATISTICS=_STATISTICS", params, new DeviceRegisterCallback(this));
		} catch (Exception e) {
			Logger.warn(e.getMessage(), e);
		}
	}

}
