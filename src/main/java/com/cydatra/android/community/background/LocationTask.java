/*
 * Runs one Baidu location request for an Activity: the constructor optionally shows a progress
 * dialog, creates the handler and registers LocationListener on a new LocationClient, and
 * doInBackground then configures and starts the client. The listener, the handler and this task
 * share the client, activity, callback and handler fields, and release or stopClient end locating.
 */
package com.cydatra.android.community.background;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.LocationClientOption.LocationMode;
import com.cydatra.android.community.util.CommonUtils;

@SuppressLint("HandlerLeak")
public class LocationTask extends AsyncTask<Void, Void, Void> {

	public LocationClient locationClient = null;

	public LocationListener locationListener = new LocationListener(this);

	/**
	 * Package-private so LocationHandler can reach it; when null, no events reach the caller.
	 */
	LocationCallback callback;

	/** 坐标系 WGS84/GCJ-02/BD09LL 百度SDK用BD09LL */
	private String coordType = "bd09ll";

	private String addressType = "all";

	// 扫描时间间隔
	private Integer scanSpan = 10 * 1000;

	private boolean showProgress = true;

	private ProgressDialog progressDialog;

	Activity activity;

	Handler handler;

	public LocationTask(Activity activity, LocationCallback callback, boolean isShowProgress) {
		try {
			this.activity = activity;
			this.callback = callback;
			this.showProgress = isShowProgress;
			// Handler() binds to the Looper of the constructing thread, so the task must be built
			// on a thread with a Looper, normally the UI thread, and callbacks run there.
			handler = new LocationHandler(this);
			progressDialog = new ProgressDialog(activity);
			// progressDialog was just created, so only showProgress decides whether it appears.
			if (showProgress && progressDialog != null && !progressDialog.isShowing()) {
				progressDialog.show();

			}
			locationClient = new LocationClient(activity);
			locationClient.registerLocationListener(locationListener);
		} catch (Exception e) {
		}
	}

	/**
	 * Releases the client and posts message 1, which LocationHandler maps to onLocationStart.
	 */
	final void notifySuccess() {
		try {
			release();
			Message message = handler.obtainMessage();
			message.what = 1;
			handler.sendMessage(message);
		} catch (Exception e) {
		}
	}

	final void dismissProgress() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.cancel();
		}
	}

	@Override
	protected Void doInBackground(Void... params) {
		// requestLocation only configures and starts the client; the fix arrives later through
		// LocationListener, so this background step returns at once.
		startLocating();
		return null;
	}

	protected void requestLocation() {
		try {
			if (locationClient != null) {
				LocationClientOption locOption = new LocationClientOption();
				locOption.setLocationMode(LocationMode.Hight_Accuracy);
				// 是否打开GPS
				if (CommonUtils.isGpsEnabled(activity)) {
					locOption.setOpenGps(true);
				} else {
					locOption.setOpenGps(false);
				}
				locOption.setAddrType(addressType);
				// 设置是否返回地址信息
				locOption.setIsNeedAddress(true);
				// 返回的定位结果 百度经纬度 百度SDK用BD09LL
				locOption.setCoorType(coordType);
				// 设置发起连续定位请求的间隔
				locOption.setScanSpan(scanSpan);
				// 设置定位参数
				locationClient.setLocOption(locOption);
				// start is skipped when the client is already running, so a second request does
				// not restart it.
				if (locationClient != null && !locationClient.isStarted()) {
					locationClient.start();
				}
			}
		} catch (Exception e) {
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
	}

	/**
	 * Unlike stopClient, this also detaches the listener, so no further fixes reach
	 * LocationListener.
	 */
	public void release() {
		try {
			if (locationClient != null) {
				locationClient.unRegisterLocationListener(locationListener);
				locationClient.stop();
			}
		} catch (Exception e) {
		}

	}

	@Override
	protected void onCancelled() {
		// Cancelling stops the client but leaves the listener registered.
		stopClient();
		super.onCancelled();
	}

	@Override
	protected void onCancelled(Void result) {
		stopClient();
		super.onCancelled(result);
	}

	public void startLocating() {

		requestLocation();
	}

	public void stopClient() {

		if (locationClient != null) {
			locationClient.stop();
		}
	}

}
