package com.cydatra.android.community.activity;

import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebView;

import org.apache.cordova.CordovaChromeClient;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaWebView;

import com.cydatra.android.community.util.CommonUtils;

class SubCategoryChromeClient extends CordovaChromeClient {

	final SubCategoryActivity activity;

	SubCategoryChromeClient(SubCategoryActivity activity, CordovaInterface cordova, CordovaWebView view) {
		super(cordova, view);
		this.activity = activity;
	}

	@Override
	public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
		// The alert is confirmed at once and true is returned, so no dialog is shown and the
		// page's alert() returns right away.
		CommonUtils.showToastText(activity, message);
		result.confirm();
		return true;
	}

	/**
	 * JS confirm弹出框
	 */
	@Override
	public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
		// A plain pass-through, so Cordova's default confirm handling stays in effect.
		return super.onJsConfirm(view, url, message, result);
	}

	@Override
	public void onReceivedTitle(WebView view, String title) {
		super.onReceivedTitle(view, title);
	}

	/**
	 * 授予定位权限
	 */
	@Override
	public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
		// Arguments true and false grant location access to the requesting origin without
		// retaining the choice. Each later request is therefore granted again here, and Cordova's
		// own handler still runs afterwards.
		callback.invoke(origin, true, false);
		super.onGeolocationPermissionsShowPrompt(origin, callback);
	}

	/**
	 * JS prompt交给 Cordova 处理
	 */
	@Override
	public boolean onJsPrompt(WebView view, String origin, String message, String defaultValue, JsPromptResult result) {
		return super.onJsPrompt(view, origin, message, defaultValue, result);
	}
}
