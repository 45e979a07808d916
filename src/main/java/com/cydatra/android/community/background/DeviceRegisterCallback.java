/*
 * Receives the outcome of the device registration POST that DeviceRegisterTask sends; every
 * callback body is empty, so start, progress, success and failure all leave app state unchanged.
 */
package com.cydatra.android.community.background;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class DeviceRegisterCallback extends RequestCallBack<String> {
	final DeviceRegisterTask task;

	DeviceRegisterCallback(DeviceRegisterTask task) {
		super();
		this.task = task;
	}

	@Override
	public void onFailure(HttpException error, String message) {

	}

	@Override
	public void onLoading(long total, long current, boolean isUploading) {

	}

	@Override
	public void onStart() {

	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {

	}
}
